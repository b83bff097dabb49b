/*
 * Defines the tainted spellbook, a spellbook item whose attribute bonuses apply while it sits in
 * the spellbook curio slot. It adds 300 flat max mana and multiplies the base values of tainted
 * spell power (by 0.2), spell power (by 0.1) and cooldown reduction (by 0.1). TAINTED_SPELL_POWER
 * is set whenever this item is built, because the registry creates the item only under the same
 * condition.
 */
package com.example.chaotic_world_content.tainted;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.compat.Curios;
import io.redspace.ironsspellbooks.item.SpellBook;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public final class TaintedSpellbookItem extends SpellBook {
    public TaintedSpellbookItem() {
        super(12, new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
        withAttributes(Curios.SPELLBOOK_SLOT,
                new AttributeContainer(AttributeRegistry.MAX_MANA, 300.0, AttributeModifier.Operation.ADDITION),
                new AttributeContainer(TaintedMagicRegistry.TAINTED_SPELL_POWER, 0.2, AttributeModifier.Operation.MULTIPLY_BASE),
                new AttributeContainer(AttributeRegistry.SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE),
                new AttributeContainer(AttributeRegistry.COOLDOWN_REDUCTION, 0.1, AttributeModifier.Operation.MULTIPLY_BASE));
    }
}
