package com.example.chaotic_world_content.unstable;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.compat.Curios;
import io.redspace.ironsspellbooks.item.SpellBook;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Unstable spell book, worn in the Curios spellbook slot, where its bonuses apply.
 */
public final class UnstableSpellbookItem extends SpellBook {
    public UnstableSpellbookItem() {
        // 12 spell slots, and stacks to one.
        super(12, new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
        // +300 flat mana and +20% of base unstable spell power.
        withAttributes(Curios.SPELLBOOK_SLOT,
                new AttributeContainer(AttributeRegistry.MAX_MANA, 300.0, AttributeModifier.Operation.ADDITION),
                new AttributeContainer(ShadowMagicRegistry.UNSTABLE_SPELL_POWER, 0.2, AttributeModifier.Operation.MULTIPLY_BASE));
    }
}
