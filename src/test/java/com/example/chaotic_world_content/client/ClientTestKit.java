// Test helper for the client tests: presses screen buttons, records what a HUD handler draws, and captures the host's console lines.
package com.example.chaotic_world_content.client;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Entity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

final class ClientTestKit {
    private ClientTestKit() {
    }

    /** Presses the screen's button with this label, as a click on it would. */
    static void press(Screen screen, String label) {
        for (AbstractWidget widget : screen.m_6702_()) {
            if (widget instanceof Button button && button.m_6035_().getString().equals(label)) {
                button.m_5691_();
                return;
            }
        }
        throw new AssertionError("no button " + label + " on " + screen + ": " + screen.m_6702_());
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

    /** The client's copy of a server entity: same type and position, with the server's synched data, as the game's tracking sends it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T extends Entity> T clientCopy(T server) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        T copy = (T) server.m_6095_().m_20615_(level);
        copy.m_6034_(server.m_20185_(), server.m_20186_(), server.m_20189_());
        for (Class<?> type = server.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == EntityDataAccessor.class) {
                    try {
                        field.setAccessible(true);
                        EntityDataAccessor accessor = (EntityDataAccessor) field.get(null);
                        copy.m_20088_().m_135381_(accessor, server.m_20088_().m_135370_(accessor));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        level.m_7967_(copy);
        return copy;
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
