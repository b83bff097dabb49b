package com.example.chaotic_world_content.roaring;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.compat.Curios;
import io.redspace.ironsspellbooks.item.SpellBook;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Shadow spell book, worn in the Curios spellbook slot and drawn there by ISS's
 * SpellBookCurioRenderer. Its bonuses apply in that slot.
 */
public final class RoaringSpellbookItem extends SpellBook {
    public RoaringSpellbookItem() {
        // 12 spell slots; m_41487_(1) keeps the book from stacking.
        super(12, (new Item.Properties()).m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
        // +300 flat mana and +20% of base shadow spell power.
        this.withAttributes(Curios.SPELLBOOK_SLOT, new AttributeContainer[]{
                new AttributeContainer(AttributeRegistry.MAX_MANA, 300.0D, AttributeModifier.Operation.ADDITION),
                new AttributeContainer(ShadowMagicRegistry.SHADOW_SPELL_POWER, 0.2D, AttributeModifier.Operation.MULTIPLY_BASE)});
    }
}
