/*
 * Keeps a client-side list of Kaizo Knight boss bars and draws them below any vanilla and Roaring
 * Knight boss bars on screen. At the end of each client tick, tick scans the level and refreshes
 * the bar of each qualifying knight through the private update. It also ages out bars whose knight
 * was not seen. entityLeft, remove and logout drop entries directly. render runs after the boss
 * overlay and reads the shared ACTIVE map. It subtracts the bars already using the four shared
 * slots and draws the rest, with shake and colour-split effects that grow during transformation
 * and phase two. Every handler except logout does nothing while
 * ExperienceModeStore.contentEnabled() is false.
 */
package com.example.chaotic_world_content.client.roaring.kaizo;

import com.example.chaotic_world_content.config.ExperienceModeStore;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;
import com.mojang.blaze3d.systems.RenderSystem;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class KaizoKnightBossBar {
    /**
     * The texture is 40 pixels tall: rows 0 to 19 hold the bar frame and rows 20 to 39 hold the
     * fill strip drawn by drawRainbowFill.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("chaotic_spells", "textures/gui/kaizo/kaizo_knight_bossbar.png");
    private static final ResourceLocation ROARING_KNIGHT_ID = new ResourceLocation("roaring", "roaring_knight");
    /**
     * Insertion-ordered, so the oldest bar comes first in both trim and render. Re-putting an
     * existing key keeps its original position.
     */
    private static final LinkedHashMap<UUID, BarInfo> ACTIVE = new LinkedHashMap<>();

    private KaizoKnightBossBar() {}

    /**
     * Public refresh that changes only name and progress, while transforming, transformProgress
     * and phaseTwo carry over from the previous entry. A new id starts with false, 0 and false.
     * The lifetime is always reset to 60 ticks.
     */
    public static void update(UUID id, String name, float progress) {
        BarInfo previous = ACTIVE.get(id);
        ACTIVE.put(id, new BarInfo(name, Mth.m_14036_(progress, 0.0F, 1.0F), 60,
                previous != null && previous.transforming(),
                previous == null ? 0.0F : previous.transformProgress(),
                previous != null && previous.phaseTwo()));
        trim();
    }

    /**
     * Used by tick with full state from the entity, so every field is replaced and the bar's
     * lifetime resets to 60.
     */
    private static void update(UUID id, String name, float progress, boolean transforming, float transformProgress, boolean phaseTwo) {
        ACTIVE.put(id, new BarInfo(name, Mth.m_14036_(progress, 0.0F, 1.0F), 60, transforming, Mth.m_14036_(transformProgress, 0.0F, 1.0F), phaseTwo));
        trim();
    }

    /**
     * Caps the map at four entries by evicting the earliest-inserted ids, so a fifth knight pushes
     * out the first one that was added.
     */
    private static void trim() {
        while (ACTIVE.size() > 4) ACTIVE.remove(ACTIVE.keySet().iterator().next());
    }

    public static void remove(UUID id) {
        ACTIVE.remove(id);
    }

    /**
     * Draws only on the two boss overlay ids, after vanilla has drawn its bars, so these bars can
     * be placed below them.
     */
    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        if (!ExperienceModeStore.contentEnabled()) {
            return;
        }
        if (event.getOverlay() == null || event.getOverlay().id() == null || ACTIVE.isEmpty()) return;
        String overlayId = event.getOverlay().id().toString();
        if (!"minecraft:boss_event_progress".equals(overlayId) && !"minecraft:boss_overlay".equals(overlayId)) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) return;
        GuiGraphics gui = event.getGuiGraphics();
        int screenWidth = minecraft.m_91268_().m_85445_();
        int vanillaCount = vanillaBossBarCount(minecraft);
        int roaringCount = normalRoaringBossCount(minecraft);
        int reserved = vanillaCount + roaringCount;
        // Four slots are shared. For example, two vanilla bars and one Roaring Knight give
        // reserved 3, which leaves one Kaizo bar; with four or more reserved, nothing is drawn.
        int availableSlots = Math.max(0, 4 - reserved);
        if (availableSlots == 0) return;
        int width = 182;
        int height = 20;
        int textureHeight = 40;
        // Each slot is 24 pixels tall, so with reserved 2 the first Kaizo bar sits at y 60 and its
        // name at y 50.
        int baseY = 12 + reserved * 24;
        int index = 0;
        double animationTime = System.nanoTime() * 1.0e-9D;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Iterates over a copy, so a change to ACTIVE made during drawing cannot disturb the loop.
        for (BarInfo data : new LinkedHashMap<>(ACTIVE).values()) {
            if (index >= availableSlots) break;

            // Only the last 32% of the transformation drives the effect; for example,
            // transformProgress 0.84 gives (0.84 - 0.68) / 0.32 = 0.5, and anything below 0.68
            // gives 0.
            float transformationEnding = data.transforming()
                    ? Mth.m_14036_((data.transformProgress() - 0.68F) / 0.32F, 0.0F, 1.0F)
                    : 0.0F;
            // While transforming, the effect follows transformationEnding; otherwise it is fully
            // on in phase two and off before it.
            float phaseEffect = data.transforming() ? transformationEnding : (data.phaseTwo() ? 1.0F : 0.0F);
            float shakeScale = data.transforming() ? transformationEnding : phaseEffect;
            // A different phase per slot keeps stacked bars from shaking in step.
            double phase = index * 1.71D;
            // The three sine weights sum to 1.0, so horizontal shake stays within 6 pixels times
            // shakeScale. The vertical weights, 0.52 + 0.31 + 0.17, cap vertical shake at 3.5
            // pixels.
            float shakeX = (float) ((Math.sin(animationTime * 18.0D + phase) * 0.55D
                    + Math.sin(animationTime * 29.0D + phase * 1.37D) * 0.30D
                    + Math.sin(animationTime * 7.0D + phase * 0.63D) * 0.15D) * 6.0D * shakeScale);
            float shakeY = (float) ((Math.sin(animationTime * 14.0D + phase + 1.2D) * 0.52D
                    + Math.sin(animationTime * 25.0D + phase * 0.81D) * 0.31D
                    + Math.sin(animationTime * 9.0D + phase * 1.19D) * 0.17D) * 3.5D * shakeScale);

            int x = screenWidth / 2 - width / 2;
            int y = baseY + index * 24;
            // The number of one-pixel fill columns; for example, progress 0.5 gives about 91 of
            // the 182 columns.
            int filled = Mth.m_14143_(width * data.progress());
            gui.m_280168_().m_85836_();
            gui.m_280168_().m_252880_(shakeX, shakeY, 0.0F);

            // Three tinted ghost copies (red left, cyan right, violet slightly lower) are drawn
            // behind the real frame to make the colour-split effect.
            if (phaseEffect > 0.0F) {
                // While transforming, the split is at least 1 pixel and widens with
                // transformationEnding; in phase two it is fixed at 3.
                int chromaticOffset = data.transforming() ? Math.max(1, Mth.m_14167_(transformationEnding * 3.0F)) : 3;
                // Ghost alpha goes from 0.18 up to 0.48 when phaseEffect reaches 1.
                float ghostAlpha = 0.18F + phaseEffect * 0.30F;
                RenderSystem.setShaderColor(1.0F, 0.12F, 0.18F, ghostAlpha);
                gui.m_280163_(TEXTURE, x - chromaticOffset, y, 0.0F, 0.0F, width, height, width, textureHeight);
                RenderSystem.setShaderColor(0.12F, 0.90F, 1.0F, ghostAlpha);
                gui.m_280163_(TEXTURE, x + chromaticOffset, y, 0.0F, 0.0F, width, height, width, textureHeight);
                RenderSystem.setShaderColor(0.75F, 0.18F, 1.0F, ghostAlpha * 0.80F);
                gui.m_280163_(TEXTURE, x, y + (data.phaseTwo() ? 2 : 1), 0.0F, 0.0F, width, height, width, textureHeight);
            }

            // Resets the tint left by the ghosts before drawing the real frame.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            gui.m_280163_(TEXTURE, x, y, 0.0F, 0.0F, width, height, width, textureHeight);
            drawRainbowFill(gui, x, y, filled, width, height, textureHeight);

            // drawRainbowFill leaves the last column's colour set, so the tint must be reset
            // before drawing the name.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            gui.m_280137_(minecraft.f_91062_, data.name(), x + width / 2, y - 10, 0xFFFFFF);
            gui.m_280168_().m_85849_();
            index++;
        }

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    private static void drawRainbowFill(GuiGraphics gui, int x, int y, int filled, int width, int height, int textureHeight) {
        // One full colour cycle every 6 seconds.
        float animation = (System.currentTimeMillis() % 6000L) / 6000.0F;
        for (int column = 0; column < filled; column++) {
            // The hue spans one full cycle across the bar's width and is shifted by the animation,
            // so colours scroll along the bar.
            float hue = Mth.m_14187_(animation + column / (float) width);
            float[] rgb = hsv(hue, 0.86F, 1.0F);
            RenderSystem.setShaderColor(rgb[0], rgb[1], rgb[2], 1.0F);
            // Copies column by column from the fill strip, at v = height, into the bar's row, with
            // each column tinted with its own hue.
            gui.m_280163_(TEXTURE, x + column, y, column, height, 1, height, width, textureHeight);
        }
    }

    /**
     * A knight counts as visible only while it passes both entity state checks and is aggroed or
     * dying.
     */
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (!ExperienceModeStore.contentEnabled()) {
            return;
        }
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        Set<UUID> visibleKaizo = new HashSet<>();
        if (minecraft.f_91073_ != null && minecraft.f_91074_ != null) {
            for (Entity entity : minecraft.f_91073_.m_104735_()) {
                if (!(entity instanceof KaizoKnightEntity kaizo)) continue;

                if (kaizo.m_6084_()
                        && !kaizo.m_213877_()
                        && (kaizo.isAggroed() || kaizo.isKaizoDying())) {
                    UUID id = kaizo.m_20148_();
                    visibleKaizo.add(id);
                    // The divisor is at least 1, so a zero value cannot cause a division by zero.
                    update(id, kaizo.m_5446_().getString(),
                            kaizo.m_21223_() / Math.max(1.0F, kaizo.m_21233_()),
                            kaizo.isTransforming(), kaizo.getTransformationProgress(), kaizo.isPhaseTwo());
                }
            }
        }
        // An unseen bar loses one lifetime point per tick and is removed once its lifetime is 1 or
        // less, so it lingers for about 60 ticks after its knight stops qualifying. A seen bar was
        // already reset by update.
        Iterator<Map.Entry<UUID, BarInfo>> iterator = ACTIVE.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, BarInfo> entry = iterator.next();
            BarInfo data = entry.getValue();
            if (!visibleKaizo.contains(entry.getKey()) && data.lifetime() <= 1) iterator.remove();
            else if (!visibleKaizo.contains(entry.getKey())) entry.setValue(new BarInfo(data.name(), data.progress(), data.lifetime() - 1, data.transforming(), data.transformProgress(), data.phaseTwo()));
        }
    }

    /**
     * Drops the bar as soon as its entity leaves, when the level check passes, without waiting for
     * the lifetime countdown.
     */
    @SubscribeEvent
    public static void entityLeft(EntityLeaveLevelEvent event) {
        if (!ExperienceModeStore.contentEnabled()) {
            return;
        }
        if (event.getLevel().m_5776_() && event.getEntity() != null) ACTIVE.remove(event.getEntity().m_20148_());
    }

    /**
     * Clears all bars on logout, even when content is disabled, so none carry over to the next
     * session.
     */
    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        ACTIVE.clear();
    }

    /**
     * Cached after the first matching field is found and reused on later frames.
     */
    private static Field bossEventsField;

    // Locates the overlay's private UUID -> LerpingBossEvent map by its shape and caches the field.
    private static int vanillaBossBarCount(Minecraft minecraft) {
        try {
            BossHealthOverlay overlay = minecraft.f_91065_.m_93090_();
            if (bossEventsField == null) {
                for (Field field : BossHealthOverlay.class.getDeclaredFields()) {
                    field.setAccessible(true);
                    Object value = field.get(overlay);
                    if (value instanceof Map<?, ?> map
                            && (map.isEmpty() || map.keySet().iterator().next() instanceof UUID)
                            && (map.isEmpty() || map.values().iterator().next() instanceof LerpingBossEvent)) {
                        bossEventsField = field;
                        break;
                    }
                }
            }
            // Returns 0 when no matching field exists or its value is not a Map, so all four slots
            // stay open to Kaizo bars.
            if (bossEventsField == null || !(bossEventsField.get(overlay) instanceof Map<?, ?> bars)) return 0;
            return bars.size();
        } catch (ReflectiveOperationException ignored) {
            return 0;
        }
    }

    /**
     * Counts roaring_knight entities that pass both state checks and are within 192 blocks of the
     * player, compared as a squared distance. The count is capped at 4, matching the slot total.
     */
    private static int normalRoaringBossCount(Minecraft minecraft) {
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return 0;
        int count = 0;

        for (Entity entity : minecraft.f_91073_.m_104735_()) {
            ResourceLocation entityId = entity.m_6095_().m_204041_().m_205785_().m_135782_();

            if (ROARING_KNIGHT_ID.equals(entityId)
                    && entity.m_6084_()
                    && !entity.m_213877_()
                    && minecraft.f_91074_.m_20280_(entity) <= 192.0D * 192.0D) {
                count++;
            }
        }

        return Math.min(4, count);
    }

    /**
     * Converts HSV to RGB in six 60-degree sectors, with p, q and t as the falling and rising
     * channel values.
     */
    private static float[] hsv(float hue, float saturation, float value) {
        float scaled = hue * 6.0F;
        int sector = Mth.m_14143_(scaled);
        float fraction = scaled - sector;
        float p = value * (1.0F - saturation);
        float q = value * (1.0F - saturation * fraction);
        float t = value * (1.0F - saturation * (1.0F - fraction));
        // floorMod maps hue 1.0, which is sector 6, back to sector 0.
        return switch (Math.floorMod(sector, 6)) {
            case 0 -> new float[]{value, t, p};
            case 1 -> new float[]{q, value, p};
            case 2 -> new float[]{p, value, t};
            case 3 -> new float[]{p, q, value};
            case 4 -> new float[]{t, p, value};
            default -> new float[]{value, p, q};
        };
    }

    /**
     * lifetime is the number of ticks a bar survives after its knight stops being seen.
     */
    private record BarInfo(String name, float progress, int lifetime, boolean transforming, float transformProgress, boolean phaseTwo) {}
}
