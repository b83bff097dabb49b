/*
 * Spell book item that passes 30 to the SpellBook constructor and binds its bonuses to the Curios
 * spellbook slot: flat max mana, plus base-multiplied mana regen, infinity spell power, general
 * spell power and cooldown reduction.
 */
package com.example.chaotic_world_content.infinity;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.compat.Curios;
import io.redspace.ironsspellbooks.item.SpellBook;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public final class InfinityTomeItem extends SpellBook {
    public InfinityTomeItem() {
        super(30, new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
        withAttributes(
            Curios.SPELLBOOK_SLOT,
            new AttributeContainer(AttributeRegistry.MAX_MANA, 1000.0, AttributeModifier.Operation.ADDITION),
            new AttributeContainer(AttributeRegistry.MANA_REGEN, 10.0, AttributeModifier.Operation.MULTIPLY_BASE),
            new AttributeContainer(InfinityMagicRegistry.INFINITY_SPELL_POWER, 4.5, AttributeModifier.Operation.MULTIPLY_BASE),
            new AttributeContainer(AttributeRegistry.SPELL_POWER, 36.0, AttributeModifier.Operation.MULTIPLY_BASE),
            new AttributeContainer(AttributeRegistry.COOLDOWN_REDUCTION, 0.25, AttributeModifier.Operation.MULTIPLY_BASE)
        );
    }
}
