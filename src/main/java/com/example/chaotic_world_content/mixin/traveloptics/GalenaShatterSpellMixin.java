/*
 * Gives Traveloptics' Galena Shatter spell a fixed tooltip when there is no caster, and leaves the
 * original info in place whenever a caster is present.
 */
package com.example.chaotic_world_content.mixin.traveloptics;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.gametechbc.traveloptics.spells.lightning.GalenaShatterSpell", remap = false)
public abstract class GalenaShatterSpellMixin {
    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, require = 0)
    private void bielggSpells$casterlessTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> callback) {
        if (caster != null) return;
        // The list ignores spellLevel, so every level shows the same four lines. It passes "2",
        // "3.0" and "12.0" as text arguments to the AoE damage, per-stack mark damage and radius
        // keys, plus a bonus line with no argument.
        callback.setReturnValue(List.of(
                Component.m_237110_("ui.traveloptics.single_hit_aoe_damage", "2"),
                Component.m_237110_("ui.traveloptics.mark_damage_per_stack", "3.0"),
                Component.m_237115_("ui.traveloptics.galena_shatter_evo_three.bonus"),
                Component.m_237110_("ui.traveloptics.radius", "12.0")));
    }
}
