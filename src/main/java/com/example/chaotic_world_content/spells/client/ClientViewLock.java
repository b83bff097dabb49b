package com.example.chaotic_world_content.spells.client;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps the local player's view on one entity for a number of ticks (Snowgrave and laser locks).
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientViewLock {
    private static int ticks;
    private static int focusId = -1;

    private ClientViewLock() {
    }

    /**
     * A lock of 0 ticks or a negative focus id releases the view.
     */
    public static void lock(int ticks, int focusId) {
        boolean release = ticks <= 0 || focusId < 0;
        ClientViewLock.ticks = release ? 0 : ticks;
        ClientViewLock.focusId = release ? -1 : focusId;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ticks <= 0) {
            return;
        }
        ticks--;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            ticks = 0;
            return;
        }
        // An entity that is not loaded on this client leaves the view free for that tick.
        Entity focus = minecraft.f_91073_.m_6815_(focusId);
        if (focus != null) {
            minecraft.f_91074_.m_7618_(EntityAnchorArgument.Anchor.EYES, focus.m_146892_());
        }
    }
}
