// Test helper for the client tests: records what a HUD handler draws, and captures the host's console lines.
package com.example.chaotic_world_content.client;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

final class ClientTestKit {
    private ClientTestKit() {
    }

    /** Runs the action and returns the console lines the host printed meanwhile. */
    static List<String> log(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                copy.write(b);
            }
        }, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            System.out.flush();
            System.setOut(original);
        }
        return copy.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** One HUD frame: the Post event of several overlays in turn, as the game's HUD posts one after each overlay it draws. */
    static RecordingGui drawHud() {
        RecordingGui gui = new RecordingGui();
        for (String id : new String[]{"hotbar", "boss_event_progress", "player_health", "experience_bar", "player_list"}) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(gui, 0.0F, new NamedGuiOverlay(new ResourceLocation("minecraft", id))));
        }
        return gui;
    }

    /** One textured blit: texture, position and size on screen, and its u,v in the texture. */
    record Blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height) {
    }

    /** GUI graphics that keep each blit and text drawn. */
    static final class RecordingGui extends GuiGraphics {
        final List<Blit> blits = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        RecordingGui() {
            super(Minecraft.m_91087_(), new MultiBufferSource.BufferSource());
        }

        @Override
        public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                int textureWidth, int textureHeight) {
            blits.add(new Blit(texture, x, y, u, v, width, height));
        }

        @Override
        public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                int uWidth, int vHeight, int textureWidth, int textureHeight) {
            blits.add(new Blit(texture, x, y, u, v, width, height));
        }

        @Override
        public void m_280137_(Font font, String text, int x, int y, int color) {
            texts.add(text);
        }

        List<Blit> of(ResourceLocation texture) {
            return blits.stream().filter(b -> b.texture().equals(texture)).toList();
        }
    }
}
