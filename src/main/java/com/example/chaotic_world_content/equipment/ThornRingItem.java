/*
 * Defines a single-stack ring that works as a Curios curio. It fits only the ring slot and is
 * always kept on death. While worn in the ring slot it adds 800 maximum mana and a 0.75
 * multiply-base cooldown reduction from the Iron's Spells attribute registry. Removal is allowed
 * only when WinterEquipmentEvents.canSafelyRemoveRing approves the wearer, equipping sets a
 * FrostveilThornRingBound flag in the wearer's persistent data, and the tooltip shows fixed
 * translated lines, with warnings in red.
 */
package com.example.chaotic_world_content.equipment;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;

public final class ThornRingItem extends Item {
    /**
     * Fixed modifier ids, differing only in the last digit, give each bonus the same identity
     * every time the modifiers are built.
     */
    private static final UUID MANA = UUID.fromString("72c3b831-51c6-4879-b4dc-ec134bb71001");
    private static final UUID COOLDOWN = UUID.fromString("72c3b831-51c6-4879-b4dc-ec134bb71002");

    /**
     * Stack size is forced to 1 whatever properties are passed in.
     */
    public ThornRingItem(Properties properties) { super(properties.m_41487_(1)); }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        // A new curio wrapping this stack is built for each stack.
        return CuriosApi.createCurioProvider(new ICurio() {
            @Override public ItemStack getStack() { return stack; }
            @Override public boolean canEquip(SlotContext slot) { return "ring".equals(slot.identifier()); }
            // Whether the ring can be unequipped is decided entirely by WinterEquipmentEvents for
            // the wearing entity.
            @Override public boolean canUnequip(SlotContext slot) { return WinterEquipmentEvents.canSafelyRemoveRing(slot.entity()); }
            @Override public DropRule getDropRule(SlotContext slot, DamageSource source, int looting, boolean mobKill) { return DropRule.ALWAYS_KEEP; }
            @Override public void onEquip(SlotContext slot, ItemStack previous) {
                // The flag is set on every equip and is not cleared anywhere in this class.
                slot.entity().getPersistentData().m_128379_("FrostveilThornRingBound", true);
            }
            @Override public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slot, UUID uuid) {
                Multimap<Attribute, AttributeModifier> out = HashMultimap.create();
                // Modifiers are returned only for the ring slot; any other slot gets an empty map.
                if ("ring".equals(slot.identifier())) {
                    out.put(AttributeRegistry.MAX_MANA.get(), new AttributeModifier(MANA, "Thorn Ring Mana", 800.0D, AttributeModifier.Operation.ADDITION));
                    // MULTIPLY_BASE adds 0.75 times the attribute's base value, so a base of 1.0
                    // gains 0.75.
                    out.put(AttributeRegistry.COOLDOWN_REDUCTION.get(), new AttributeModifier(COOLDOWN, "Thorn Ring Cooldown Reduction", 0.75D, AttributeModifier.Operation.MULTIPLY_BASE));
                }
                return out;
            }
        });
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.thorn_ring.slot").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.thorn_ring.mana").m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.thorn_ring.cooldown").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.thorn_ring.effects").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.thorn_ring.discount").m_130940_(ChatFormatting.LIGHT_PURPLE));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.thorn_ring.health_drain").m_130940_(ChatFormatting.RED));
        // An empty line separates the effects from the warning lines.
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.thorn_ring.warning").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.thorn_ring.warning_detail").m_130940_(ChatFormatting.DARK_RED));
        tooltip.add(Component.m_237115_("tooltip.chaotic_spells.thorn_ring.removal_damage").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
    }
}
