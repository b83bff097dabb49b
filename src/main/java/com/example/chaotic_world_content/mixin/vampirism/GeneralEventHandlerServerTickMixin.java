/*
 * Cancels Vampirism's GeneralEventHandler.onServerTick at its start when there is no current
 * server or when the server's m_129880_ lookup for Level.f_46428_ returns null. The handler body
 * therefore runs only once both are present.
 */
package com.example.chaotic_world_content.mixin.vampirism;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "de.teamlapen.vampirism.GeneralEventHandler", remap = false)
public abstract class GeneralEventHandlerServerTickMixin {

    @Inject(method = "onServerTick", at = @At("HEAD"), cancellable = true, require = 0)
    private void bielggSpells$skipBeforeOverworld(TickEvent.ServerTickEvent event, CallbackInfo ci) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.m_129880_(Level.f_46428_) == null) {
            ci.cancel();
        }
    }
}
