package com.example.chaotic_world_content.spells.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client side of The Final Breath arena and the Death Sorrows overlay.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientArena {
    private static final ResourceLocation ARENA_MUSIC = new ResourceLocation("chaotic_spells", "music_arena");
    private static int sorrowsTicks;

    private ClientArena() {
    }

    /**
     * The server starts the arena music; when the arena ends (0 ticks left) the client stops it.
     */
    public static void sync(int ticksLeft) {
        if (ticksLeft <= 0) {
            Minecraft.m_91087_().m_91106_().m_120386_(ARENA_MUSIC, SoundSource.RECORDS);
        }
    }

    public static void deathSorrowsOverlay(int ticks) {
        sorrowsTicks = Math.max(0, ticks);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && sorrowsTicks > 0 && !Minecraft.m_91087_().m_91104_()) {
            sorrowsTicks--;
        }
    }

    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        // Drawn once per frame, after the player list overlay.
        if (sorrowsTicks <= 0 || event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        // A dark blood-red tint over the whole screen.
        graphics.m_280509_(0, 0, graphics.m_280182_(), graphics.m_280206_(), 0x40500000);
    }
}
