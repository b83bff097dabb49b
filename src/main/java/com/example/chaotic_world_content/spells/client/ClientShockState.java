/*
 * Holds the freeze length passed to set and counts it down once at the start of each client tick.
 * While ticks remain, each fresh jump press sends one struggle packet to the server.
 */
package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketShockStruggle;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The local player's Ice Shock freeze. While it lasts, each fresh jump press is one struggle sent
 * to the server.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientShockState {
    private static int ticks;
    private static boolean jumpWasDown;

    private ClientShockState() {
    }

    public static void set(int ticks) {
        ClientShockState.ticks = Math.max(0, ticks);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        boolean jumpDown = minecraft.f_91066_.f_92089_.m_90857_();
        // The previous jump state is stored before the ticks check, so a jump key already held
        // when the freeze begins does not count as a fresh press.
        boolean pressed = jumpDown && !jumpWasDown;
        jumpWasDown = jumpDown;
        if (ticks <= 0) {
            return;
        }
        ticks--;
        // A null f_91074_ ends the freeze at once instead of letting it count down.
        if (minecraft.f_91074_ == null) {
            ticks = 0;
            return;
        }
        // A press while f_91080_ is set still uses up its edge and sends nothing.
        if (pressed && minecraft.f_91080_ == null) {
            NetworkHandler.CHANNEL.sendToServer(new PacketShockStruggle());
        }
    }
}
