/*
 * Defines an armor piece that never takes damage and, while the unstable content toggle is on,
 * adds unstable spell power, unstable magic resistance and max mana modifiers in its own slot.
 * m_7167_ appends three modifiers to the parent's map and picks a fixed UUID per slot through
 * slotIndex, so each worn piece contributes its own set. The tooltip appends eight translated
 * lines, and hasFullSet lets other code test whether all four armor slots hold this item.
 */
package com.example.chaotic_world_content.unstable.armor;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class BrokenArmorItem extends ArmorItem {
    /**
     * Each array holds four fixed UUIDs that share the given prefix and differ only in the last
     * digit, indexed by slotIndex. Fixed ids let the game recognise the same modifier on every
     * call instead of stacking a new one, and one id per slot keeps four worn pieces from
     * colliding.
     */
    private static final UUID[] POWER = uuids("4c41e100");
    private static final UUID[] RESIST = uuids("4c41e200");
    private static final UUID[] MANA = uuids("4c41e300");

    public BrokenArmorItem(ArmorItem.Type type, Item.Properties properties) {
        super(BrokenArmorMaterial.INSTANCE, type, properties);
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        // Returns false for every stack, as do the two overrides below.
        return false;
    }

    @Override
    public boolean m_41465_() {
        return false;
    }

    @Override
    public boolean m_142522_(ItemStack stack) {
        return false;
    }

    // Durability never changes: any damage is reset to zero.
    @Override
    public void setDamage(ItemStack stack, int damage) {
        // Ignores the requested value and always stores zero.
        super.setDamage(stack, 0);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> parent = super.m_7167_(slot);
        // Returns the parent modifiers unchanged when the toggle is off or when the queried slot
        // is not this piece's own slot, so boots queried for the chest slot add nothing.
        if (!ContentAvailability.unstableEnabled() || slot != m_266204_().m_266308_()) {
            return parent;
        }
        // For example, a chestplate maps to index 1 and so uses the second UUID of each array.
        int index = slotIndex(m_266204_());
        ImmutableMultimap.Builder<Attribute, AttributeModifier> out = ImmutableMultimap.builder();
        out.putAll(parent);
        // MULTIPLY_BASE adds 10 percent of the attribute's base value. The resist line below adds
        // 8 percent the same way, while mana gets a flat 125.
        out.put(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get(), new AttributeModifier(POWER[index], "Broken Unstable Power", 0.10D, AttributeModifier.Operation.MULTIPLY_BASE));
        out.put(ShadowMagicRegistry.UNSTABLE_MAGIC_RESIST.get(), new AttributeModifier(RESIST[index], "Broken Unstable Resist", 0.08D, AttributeModifier.Operation.MULTIPLY_BASE));
        out.put(AttributeRegistry.MAX_MANA.get(), new AttributeModifier(MANA[index], "Broken Mana", 125.0D, AttributeModifier.Operation.ADDITION));
        return out.build();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Lines go after the parent's tooltip in this fixed order, each with its own color.
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.broken_armor.visual").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.broken_armor.attributes").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.broken_armor.full_set").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.broken_armor.stage_base").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.broken_armor.stage_70").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.broken_armor.stage_50").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.broken_armor.stage_25").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.broken_armor.stage_death").m_130940_(ChatFormatting.RED));
    }

    public static boolean hasFullSet(LivingEntity entity) {
        // Short-circuits to false when the toggle is off. Otherwise head, chest, legs and feet
        // must each hold a BrokenArmorItem.
        return ContentAvailability.unstableEnabled()
                && entity.m_6844_(EquipmentSlot.HEAD).m_41720_() instanceof BrokenArmorItem
                && entity.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof BrokenArmorItem
                && entity.m_6844_(EquipmentSlot.LEGS).m_41720_() instanceof BrokenArmorItem
                && entity.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof BrokenArmorItem;
    }

    private static int slotIndex(ArmorItem.Type type) {
        // Covers all four armor types, giving indices 0 to 3 into the UUID arrays.
        return switch (type) {
            case HELMET -> 0;
            case CHESTPLATE -> 1;
            case LEGGINGS -> 2;
            case BOOTS -> 3;
        };
    }

    private static UUID[] uuids(String prefix) {
        return new UUID[]{
                UUID.fromString(prefix + "-0000-4000-8000-000000000001"),
                UUID.fromString(prefix + "-0000-4000-8000-000000000002"),
                UUID.fromString(prefix + "-0000-4000-8000-000000000003"),
                UUID.fromString(prefix + "-0000-4000-8000-000000000004")
        };
    }
}
