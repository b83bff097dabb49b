/*
 * Adds spell-related attribute modifiers and tooltip lines to Avaritia's infinity armor pieces
 * through two Forge event handlers. onItemAttributes filters on the item's registry namespace, its
 * path being in ARMOR and the slot that piece belongs in, then calls add once per attribute. add
 * derives a name-based UUID from item and kind, so rebuilding modifiers for the same stack gives
 * identical modifiers. onTooltip uses the same namespace and path filter but no slot check.
 */
package com.example.chaotic_world_content.infinity;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class InfinityEquipmentEvents {
    /**
     * "infinity_leggings" and "infinity_pants" are both accepted; matchesSlot maps either one to
     * LEGS.
     */
    private static final Set<String> ARMOR = Set.of("infinity_helmet", "infinity_chestplate", "infinity_leggings", "infinity_pants", "infinity_boots");

    private InfinityEquipmentEvents() {
    }

    @SubscribeEvent
    public static void onItemAttributes(ItemAttributeModifierEvent event) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        // The slot check makes a helmet contribute only when the event asks about HEAD; without it
        // the modifiers would also be added when the item is evaluated for other slots, such as a
        // hand.
        if (id == null || !"avaritia".equals(id.m_135827_()) || !ARMOR.contains(id.m_135815_()) || !matchesSlot(id.m_135815_(), event.getSlotType())) return;
        // MULTIPLY_BASE adds value times base: with the attribute's default 1.0, one piece gives 1
        // × (1 + 1.25) = 2.25, and four pieces give 1 × (1 + 5) = 6.0.
        add(event, InfinityMagicRegistry.INFINITY_SPELL_POWER.get(), id, "infinity_power", 1.25D, AttributeModifier.Operation.MULTIPLY_BASE);
        // A flat addition per piece; four pieces give 4 × 1250 = 5000 extra max mana, since each
        // piece's UUID differs.
        add(event, AttributeRegistry.MAX_MANA.get(), id, "mana", 1250.0D, AttributeModifier.Operation.ADDITION);
        add(event, AttributeRegistry.SPELL_POWER.get(), id, "spell_power", 0.25D, AttributeModifier.Operation.MULTIPLY_BASE);
        add(event, AttributeRegistry.COOLDOWN_REDUCTION.get(), id, "cooldown", 0.25D, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        // Without a slot check, the three lines are shown for any listed armor item wherever its
        // tooltip is built.
        if (id == null || !"avaritia".equals(id.m_135827_()) || !ARMOR.contains(id.m_135815_())) return;
        event.getToolTip().add(Component.m_237115_("tooltip.chaotic_spells.infinity_armor.power").m_130940_(ChatFormatting.LIGHT_PURPLE));
        event.getToolTip().add(Component.m_237115_("tooltip.chaotic_spells.infinity_armor.mana").m_130940_(ChatFormatting.AQUA));
        event.getToolTip().add(Component.m_237115_("tooltip.chaotic_spells.infinity_armor.general").m_130940_(ChatFormatting.GOLD));
    }

    private static void add(ItemAttributeModifierEvent event, Attribute attribute, ResourceLocation item, String kind, double value, AttributeModifier.Operation operation) {
        // Name-based UUID, so the same item and kind always give the same UUID, for example from
        // "chaotic_spells:avaritia:infinity_helmet:mana". Different pieces get different UUIDs, so
        // their modifiers stack instead of replacing each other.
        UUID uuid = UUID.nameUUIDFromBytes(("chaotic_spells:" + item + ":" + kind).getBytes(StandardCharsets.UTF_8));
        event.addModifier(attribute, new AttributeModifier(uuid, "Infinity armor " + kind, value, operation));
    }

    /**
     * Only paths from ARMOR reach here through onItemAttributes, and each has a case; default
     * false covers any other string.
     */
    private static boolean matchesSlot(String path, EquipmentSlot slot) {
        return switch (path) {
            case "infinity_helmet" -> slot == EquipmentSlot.HEAD;
            case "infinity_chestplate" -> slot == EquipmentSlot.CHEST;
            case "infinity_leggings", "infinity_pants" -> slot == EquipmentSlot.LEGS;
            case "infinity_boots" -> slot == EquipmentSlot.FEET;
            default -> false;
        };
    }
}
