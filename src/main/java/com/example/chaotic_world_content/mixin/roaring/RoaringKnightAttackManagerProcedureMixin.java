/*
 * Changes the knight attack manager procedure in two places. At its head, execution is cancelled
 * for a KaizoKnightEntity whose shouldBlockNewRoaringAttacks returns true. Its call to
 * startStarWavePrep is redirected: every entity gets the given completion flag set and
 * starWavePrepTimer reset to 0, but only non-Kaizo entities get preparingStarWave set and the
 * sound played.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.RoaringKnightAttackManagerProcedure", remap = false)
public final class RoaringKnightAttackManagerProcedureMixin {
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void bielgg$waitForKaizoPhaseChange(Entity entity, CallbackInfo ci) {
        if (entity instanceof KaizoKnightEntity kaizo && kaizo.shouldBlockNewRoaringAttacks()) {
            ci.cancel();
        }
    }

    @Redirect(
            method = "execute",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/mcreator/roaring/procedures/RoaringKnightAttackManagerProcedure;startStarWavePrep(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/server/level/ServerLevel;Ljava/lang/String;)V"
            )
    )
    private static void bielgg$skipOriginalKaizoStarWave(
            Entity entity,
            ServerLevel level,
            String completionFlag
    ) {
        // Kaizo knights mark the wave as done and clear preparingStarWave, so the manager moves on
        // without preparing a star wave.
        if (entity instanceof KaizoKnightEntity) {
            entity.getPersistentData().m_128379_(completionFlag, true);
            entity.getPersistentData().m_128379_("preparingStarWave", false);
            entity.getPersistentData().m_128405_("starWavePrepTimer", 0);
            return;
        }

        // Other entities start preparation by setting the completion flag and the timer at 0, then
        // play draw_strong_power at volume 2.5 and pitch 1.0.
        entity.getPersistentData().m_128379_(completionFlag, true);
        entity.getPersistentData().m_128379_("preparingStarWave", true);
        entity.getPersistentData().m_128405_("starWavePrepTimer", 0);
        level.m_5594_(
                null,
                entity.m_20183_(),
                SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.draw_strong_power")),
                SoundSource.HOSTILE,
                2.5F,
                1.0F
        );
    }
}
