/*
 * Replaces Cyclic's heart-item attribute update with one that keeps the whole bonus in a single
 * ADDITION modifier under a fixed UUID. Each use removes that modifier, folds in any modifier at
 * Cyclic's own UUID whose name contains "cyclic", and re-adds the sum plus the new amount. It then
 * clamps health to the new maximum.
 */
package com.example.chaotic_world_content.mixin.cyclic;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Pseudo
@Mixin(targets = "com.lothrazar.cyclic.item.food.HeartItem", remap = false)
public abstract class CyclicHeartMixin {
    private static final UUID CYCLIC_HEALTH_UUID = UUID.fromString("b7a41c88-8b1f-4e2c-9e3d-4d3a7f9f0c61");

    // Merges Cyclic's heart bonus into a single modifier under its own UUID and adds the new amount to it.
    @Redirect(
            method = "m_7203_",
            at = @At(value = "INVOKE", target = "Lcom/lothrazar/library/util/AttributesUtil;updateAttrModifierBy(Lnet/minecraft/world/entity/ai/attributes/Attribute;Ljava/util/UUID;Lnet/minecraft/world/entity/player/Player;I)V"),
            remap = false)
    private static void bielggSpells$stackCyclicHealth(Attribute attribute, UUID ignored, Player player, int amount) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null)
            return;
        AttributeModifier cyclic = instance.m_22111_(CYCLIC_HEALTH_UUID);
        double current = cyclic == null ? 0 : cyclic.m_22218_();
        if (cyclic != null)
            instance.m_22130_(cyclic);
        // A modifier at Cyclic's original UUID is absorbed only if its name mentions "cyclic". For
        // example, 4 already stacked plus a legacy 2 and an amount of 2 leaves one modifier of 8.
        AttributeModifier legacy = instance.m_22111_(ignored);
        if (legacy != null && legacy.m_22214_().toLowerCase(Locale.ROOT).contains("cyclic")) {
            current += legacy.m_22218_();
            instance.m_22130_(legacy);
        }
        instance.m_22125_(new AttributeModifier(
                CYCLIC_HEALTH_UUID,
                "Cyclic health",
                current + amount,
                AttributeModifier.Operation.ADDITION));
        // When the attribute is max health and the new total lowered it, current health above the
        // new maximum is cut back to that maximum.
        if (attribute == Attributes.f_22276_ && player.m_21223_() > player.m_21233_())
            player.m_21153_(player.m_21233_());
    }
}
