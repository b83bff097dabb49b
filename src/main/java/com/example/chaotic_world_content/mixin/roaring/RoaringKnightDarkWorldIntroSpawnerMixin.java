/*
 * Turns off the roaring mod's dark-world intro spawner by cancelling both of its static entry
 * points at their head, with no condition.
 */
package com.example.chaotic_world_content.mixin.roaring;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.event.RoaringKnightDarkWorldIntroSpawner", remap = false)
public abstract class RoaringKnightDarkWorldIntroSpawnerMixin {

    @Inject(method = "tryStartSequence", at = @At("HEAD"), cancellable = true)
    private static void bielggSpells$disableRandomKnightSequence(ServerLevel level, ServerPlayer sp, CallbackInfo ci) {
        // tryStartSequence never runs its body, whatever level or player is passed in.
        ci.cancel();
    }

    @Inject(method = "onServerTick", at = @At("HEAD"), cancellable = true)
    private static void bielggSpells$disableRandomKnightTick(TickEvent.ServerTickEvent event, CallbackInfo ci) {
        // onServerTick is cancelled as well, so none of the spawner's per-tick work runs on any
        // server tick.
        ci.cancel();
    }
}
