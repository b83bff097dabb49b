/*
 * Adds two display-only modes to FountainEntity at the start of its tick. Fountains flagged as
 * pedestal visuals keep running their own tick, but their age is held in a short window and their
 * AI, gravity and motion are turned off. Beam visuals are stripped of glow, name and motion, and
 * their tick is skipped entirely.
 */
package com.example.chaotic_world_content.mixin.roaring;

import net.mcreator.roaring.entity.FountainEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.entity.FountainEntity", remap = false)
public class FountainEntityMixin {

    /**
     * The fountain's own age counter, read and rewound by the pedestal branch.
     */
    @Shadow
    private int ageTicks;

    @Shadow
    private boolean spawnedDark;

    /**
     * Runs before every tick; only the beam branch cancels.
     */
    @Inject(method = "m_6075_", at = @At("HEAD"), cancellable = true, remap = false)
    private void bielggSpells$freezeBeamVisualFountain(CallbackInfo ci) {
        FountainEntity fountain = (FountainEntity) (Object) this;
        if (fountain.getPersistentData().m_128471_("BielGGRoaringPedestalVisual")) {
            this.spawnedDark = true;
            // Whenever the age reaches 118 it is rewound to 110, so the fountain keeps replaying
            // that part of its lifetime.
            if (this.ageTicks >= 118) {
                this.ageTicks = 110;
            }
            fountain.m_21557_(true);
            fountain.m_20242_(true);
            fountain.m_20256_(Vec3.f_82478_);
            return;
        }

        // Fountains that are neither pedestal nor beam visuals tick normally.
        if (!isBeamVisual(fountain)) {
            return;
        }

        // Setting the tag means later ticks take the fast check in isBeamVisual.
        fountain.getPersistentData().m_128379_("BielGGBeamOfFearVisual", true);
        fountain.setGlowKey("");
        fountain.m_20242_(true);
        fountain.m_20256_(Vec3.f_82478_);
        fountain.m_6593_(null);
        fountain.m_20340_(false);
        ci.cancel();
    }

    private static boolean isBeamVisual(FountainEntity fountain) {
        if (fountain.getPersistentData().m_128471_("BielGGBeamOfFearVisual")) {
            return true;
        }
        // A beam visual may carry only the texture prefix; the tag above then records it.
        String texture = fountain.m_20088_().m_135370_(FountainEntity.TEXTURE);
        return texture != null && texture.startsWith("BielGGBeamOfFearVisual|");
    }
}
