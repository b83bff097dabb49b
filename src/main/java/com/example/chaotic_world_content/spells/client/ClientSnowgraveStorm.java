/*
 * Client-only blizzard effect built from two sources that share the static counters below. start()
 * arms a spell countdown that the client tick drains; separately, villageFade climbs toward 20
 * while the player is inside a frozen-village marker and sinks otherwise. Each source becomes a
 * 0..1 strength, and the render and fog handlers blend them into a tinted overlay with drifting
 * flakes, a bluer fog color and a shorter fog distance. visualAge only animates the flakes, and it
 * keeps counting while either source is active.
 */
package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.worldgen.FrozenVillageMarkerEntity;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class ClientSnowgraveStorm {
    private static final ResourceLocation SNOW = new ResourceLocation("chaotic_spells", "textures/particle/snowgrave_blizzard.png");
    private static int ticks;
    private static int age;
    private static int duration;
    private static int villageFade;
    private static int visualAge;

    private ClientSnowgraveStorm() {
    }

    /**
     * Taking the max keeps a shorter recast from cutting off a running storm, while resetting age
     * restarts the fade-in curve used by spellStrength.
     */
    public static void start(int duration) {
        ticks = Math.max(ticks, duration);
        ClientSnowgraveStorm.duration = duration;
        age = 0;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Ticks are counted only in the END phase, so each counter moves once per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91104_()) {
            return;
        }
        boolean village = insideFrozenVillage();
        // Clamped step of plus or minus one, so the village effect takes 20 ticks to reach full
        // strength and 20 ticks to fade out.
        villageFade = Mth.m_14045_(villageFade + (village ? 1 : -1), 0, 20);
        if (ticks > 0) {
            ticks--;
            age++;
        }
        // visualAge keeps advancing during a village-only fade, so the flakes never freeze
        // mid-screen; it drops to 0 once nothing is visible.
        if (ticks > 0 || villageFade > 0) {
            visualAge++;
        } else {
            visualAge = 0;
        }
    }

    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        float opacity = stormStrength();
        // Drawn once per frame, after the player list overlay.
        if (opacity <= 0.0F || event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) {
            return;
        }
        GuiGraphics graphics = event.getGuiGraphics();
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        // The alpha byte is opacity times 16, so the tint peaks at 16/255; for example, opacity
        // 0.5 gives alpha 8 over the blue 0x1B6B91.
        graphics.m_280509_(0, 0, width, height, ((int) (opacity * 16.0F) << 24) | 0x1B6B91);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Flakes drift on fixed per-index paths that wrap around the screen edges
        for (int i = 0; i < 72; i++) {
            // For flake i=1: seed 7919, size 4 + 7919 mod 13 = 6. The flake moves 10 px per tick
            // horizontally and 16 vertically, and its position wraps over width + 12 shifted by
            // -6, so it leaves and enters fully offscreen.
            int seed = i * 7919;
            int size = 4 + Math.floorMod(seed, 13);
            int x = Math.floorMod(seed * 13 + visualAge * (9 + i % 8), width + size * 2) - size;
            int y = Math.floorMod(seed * 7 + visualAge * (15 + i % 11), height + size * 2) - size;
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, opacity);
            graphics.m_280398_(SNOW, x, y, -80, 0.0F, 0.0F, size, size, size, size);
        }
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    @SubscribeEvent
    public static void fogColor(ViewportEvent.ComputeFogColor event) {
        // A village alone tints the fog at most 45%, while an active spell can reach full
        // strength; each channel is lerped toward a fixed cold color.
        float strength = Math.max(spellStrength(), villageStrength() * 0.45F);
        if (strength <= 0.0F) {
            return;
        }
        event.setRed(Mth.m_14179_(strength, event.getRed(), event.getRed() * 0.35F + 0.20F));
        event.setGreen(Mth.m_14179_(strength, event.getGreen(), event.getGreen() * 0.40F + 0.36F));
        event.setBlue(Mth.m_14179_(strength, event.getBlue(), event.getBlue() * 0.45F + 0.50F));
    }

    @SubscribeEvent
    public static void fogDistance(ViewportEvent.RenderFog event) {
        float spell = spellStrength();
        float village = villageStrength();
        if (spell <= 0.0F && village <= 0.0F) {
            return;
        }
        float originalNear = event.getNearPlaneDistance();
        float originalFar = event.getFarPlaneDistance();
        // A spell pulls the far plane toward 13 blocks and a village toward 36, and the nearer
        // result wins. For example, a far of 192 at spell strength 0.5 becomes 102.5.
        float spellFar = Mth.m_14179_(spell, originalFar, Math.min(originalFar, 13.0F));
        float villageFar = Mth.m_14179_(village, originalFar, Math.min(originalFar, 36.0F));
        float far = Math.min(spellFar, villageFar);
        float near = spell > 0.0F
                ? Mth.m_14179_(spell, originalNear, 0.5F)
                : Mth.m_14179_(village, originalNear, 1.5F);
        event.setNearPlaneDistance(near);
        event.setFarPlaneDistance(far);
        // Forge applies the changed near and far distances only when this event is canceled.
        event.setCanceled(true);
    }

    private static float stormStrength() {
        // Overlay strength: a village alone caps at 0.55, so only the spell gives a full-opacity
        // storm.
        return Math.max(spellStrength(), villageStrength() * 0.55F);
    }

    // Fades in over the first 12 ticks and out over the last 12
    private static float spellStrength() {
        // With age 6 and ticks 100, this gives 0.5 × 1 = 0.5; during the last 12 ticks the second
        // factor ramps it back to 0.
        return ticks <= 0 ? 0.0F : Math.min(1.0F, age / 12.0F) * Math.min(1.0F, ticks / 12.0F);
    }

    private static float villageStrength() {
        return villageFade / 20.0F;
    }

    private static boolean insideFrozenVillage() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) {
            return false;
        }
        // Searches markers within 68 blocks of the player's box and asks each whether it contains
        // the player; without a world or player, the result is false.
        return !minecraft.f_91073_.m_6443_(
                FrozenVillageMarkerEntity.class,
                minecraft.f_91074_.m_20191_().m_82400_(68.0D),
                marker -> marker.contains(minecraft.f_91074_)).isEmpty();
    }
}
