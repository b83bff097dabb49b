/*
 * Runs client-side boss effects for the Kaizo knight. start() takes a numeric visual code and sets
 * the matching state. The END-phase client tick advances the counters and plays timed sounds, and
 * the overlay handler draws whatever is active each frame. All state lives in static fields shared
 * by these paths, with -1 marking an idle timer. The nova effect first draws growing slashes, then
 * copies the frame once into an offscreen target and drops it as textured shards. Music follows
 * the nearest qualifying KaizoKnightEntity within 192 units and is replaced when that boss or its
 * phase changes.
 */
package com.example.chaotic_world_content.client.roaring.kaizo;

import com.example.chaotic_world_content.roaring.RoaringEntityRegistry;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Comparator;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public final class ClientKaizoEffects {
    /**
     * Stretched over the whole screen by renderSwoon, which samples it as a 1080x604 region.
     */
    private static final ResourceLocation SWOON =
            new ResourceLocation("chaotic_spells", "textures/gui/kaizo/swoon.png");
    private static final String MANA_CUT_MESSAGE = "Let's Keep This Interesting";
    /**
     * Message lifetime in client ticks; it is the starting value of the manaMessageTicks
     * countdown.
     */
    private static final int MANA_CUT_MESSAGE_DURATION = 60;
    /**
     * Picks the message placement, phase and voice pitch; nova layouts use pseudo instead, so they
     * repeat exactly.
     */
    private static final Random MESSAGE_RANDOM = new Random();

    /**
     * The swoon, nova and mana-cut timers share one convention: -1 is idle, start() sets 0, and
     * tick() increments each one until its own limit resets it to -1.
     */
    private static int swoonTicks = -1;
    private static int novaTicks = -1;
    private static int manaCutTicks = -1;
    /**
     * Counts down from 60 while the message shows; any value above 0 makes render draw it.
     */
    private static int manaMessageTicks;
    /**
     * Counts up alongside manaMessageTicks and drives the fade-in, wobble and echo rotation.
     */
    private static int manaMessageAge;
    /**
     * Message centre as a fraction of GUI width and height, later limited so the scaled text stays
     * on screen.
     */
    private static float manaMessageX;
    private static float manaMessageY;
    /**
     * Radian offset so each message wobbles out of step with the previous one.
     */
    private static float manaMessagePhase;
    private static boolean manaSevered;
    /**
     * Limits the message to once per severing; only visual 5 or logout clears it.
     */
    private static boolean manaCutMessageShown;
    /**
     * Set when a nova starts, so the next overlay frame copies the screen before drawing over it.
     */
    private static boolean novaCapturePending;
    /**
     * Offscreen copy reused between novas and rebuilt only when the window size changes.
     */
    private static TextureTarget novaCapture;
    /**
     * The current music instance; updateMusic stops it before creating a replacement, so the old
     * track ends before a new one plays.
     */
    private static KaizoMusic music;

    private ClientKaizoEffects() {
    }

    /**
     * Each code is tested separately, so one call triggers at most one branch, and codes other
     * than 1 to 5 change nothing. Code 3 severs mana and restarts the 44-tick cut animation, code
     * 4 severs without sound or animation, and code 5 restores mana and re-arms the message.
     */
    public static void start(int visual) {
        if (visual == 1) {
            swoonTicks = 0;
        }
        if (visual == 2) {
            novaTicks = 0;
            novaCapturePending = true;
        }
        if (visual == 3) {
            manaSevered = true;
            manaCutTicks = 0;
            playUi(SpellRegistry.RED_BUSTER_IMPACT.get(), 0.72F, 1.0F);
            // Repeated code 3 calls replay the impact sound and the animation, but not the voiced
            // message.
            if (!manaCutMessageShown) {
                manaCutMessageShown = true;
                beginManaCutMessage();
            }
        }
        if (visual == 4) {
            manaSevered = true;
        }
        if (visual == 5) {
            manaSevered = false;
            manaCutTicks = -1;
            manaCutMessageShown = false;
        }
    }

    /**
     * Rolls a fresh placement and phase, restarts the 60-tick countdown and plays the voice line.
     */
    private static void beginManaCutMessage() {
        manaMessageTicks = MANA_CUT_MESSAGE_DURATION;
        manaMessageAge = 0;
        // X lands in [0.17, 0.83) and Y in [0.17, 0.77) of the GUI size; for example, nextFloat
        // 0.5 gives X 0.5 and Y 0.47.
        manaMessageX = 0.17F + MESSAGE_RANDOM.nextFloat() * 0.66F;
        manaMessageY = 0.17F + MESSAGE_RANDOM.nextFloat() * 0.60F;
        manaMessagePhase = MESSAGE_RANDOM.nextFloat() * 6.2831855F;
        // Voice pitch varies in [0.94, 1.06) at full volume.
        playUi(SpellRegistry.VOICE_SOUND.get(),
                0.94F + MESSAGE_RANDOM.nextFloat() * 0.12F,
                1.0F);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases; counting only END advances each
        // timer once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Because of the pre-increment, the swoon runs through ticks 1 to 40. On reaching 41, the
        // KAIZO_SWOON id is passed to m_120386_ with SoundSource.MASTER and the timer goes idle.
        if (swoonTicks >= 0 && ++swoonTicks > 40) {
            Minecraft.m_91087_().m_91106_().m_120386_(
                    RoaringEntityRegistry.KAIZO_SWOON.getId(),
                    SoundSource.MASTER);
            swoonTicks = -1;
        }
        if (novaTicks >= 0) {
            // Incremented before playNovaSound, so the sound schedule sees ticks 1 to 89; at 89
            // the timer resets and render stops drawing the nova.
            novaTicks++;
            playNovaSound(novaTicks);
            if (novaTicks > 88) {
                novaTicks = -1;
            }
        }
        // The values seen through getManaCutAnimationTicks run from 0 to 44 before returning to
        // -1.
        if (manaCutTicks >= 0 && ++manaCutTicks > 44) {
            manaCutTicks = -1;
        }
        // The message timers advance only while m_91104_() is false, so the fade resumes where it
        // left off.
        if (!Minecraft.m_91087_().m_91104_() && manaMessageTicks > 0) {
            manaMessageTicks--;
            manaMessageAge++;
        }
        // Runs on every END tick, so the music follows boss changes within one tick.
        updateMusic();
    }

    private static void playNovaSound(int tick) {
        // Tick 1 and the even ticks 2 to 34 each fire a launch sound, 18 in all. Pitch falls in
        // [0.82, 1.30] and comes from pseudo, so every nova sounds the same; tick 1, for example,
        // uses pseudo(47).
        if (tick >= 1 && tick <= 35 && (tick == 1 || tick % 2 == 0)) {
            float pitch = 0.82F + pseudo(tick * 47) * 0.48F;
            playUi(SpellRegistry.RED_BUSTER_LAUNCH.get(), pitch, 0.42F);
        } else if (tick == 36) {
            playUi(SpellRegistry.RED_BUSTER_IMPACT.get(), 0.78F, 1.0F);
        } else if (tick == 40) {
            playUi(SpellRegistry.RED_BUSTER_IMPACT.get(), 0.52F, 1.15F);
        }
    }

    private static void playUi(
            SoundEvent sound,
            float pitch,
            float volume
    ) {
        // Arguments go to m_119755_ in sound, pitch, volume order, and every caller passes them in
        // that order.
        Minecraft.m_91087_().m_91106_().m_120367_(
                SimpleSoundInstance.m_119755_(sound, pitch, volume));
    }

    private static void updateMusic() {
        Minecraft minecraft = Minecraft.m_91087_();
        // If either client field is null there is no boss to follow, so any playing track is
        // stopped.
        if (minecraft.f_91074_ == null
                || minecraft.f_91073_ == null) {
            stopMusic();
            return;
        }
        // The query box is the bounding box grown by 192 on every side, which is a cube. The
        // squared-distance test trims it to a sphere of radius 192, and min keeps the closest boss
        // that is present, alive, aggroed and not dying.
        KaizoKnightEntity nearest = minecraft.f_91073_
                .m_6443_(
                        KaizoKnightEntity.class,
                        minecraft.f_91074_.m_20191_().m_82400_(192.0D),
                        boss -> !boss.m_213877_()
                                && boss.m_6084_()
                                && boss.isAggroed()
                                && !boss.isKaizoDying()
                                && minecraft.f_91074_.m_20280_(boss) <= 192.0D * 192.0D)
                .stream()
                .min(Comparator.comparingDouble(minecraft.f_91074_::m_20280_))
                .orElse(null);
        if (nearest == null) {
            stopMusic();
            return;
        }
        boolean phaseTwo = nearest.isPhaseTwo();
        // A new instance is needed when none exists, when the nearest boss changed, when its phase
        // flipped so the other track applies, or when m_120403_ reports false for the current one.
        if (music == null
                || music.boss != nearest
                || music.phaseTwo != phaseTwo
                || !minecraft.m_91106_().m_120403_(music)) {
            stopMusic();
            // Built with the current boss and phase, so the next call's comparison can detect a
            // change.
            music = new KaizoMusic(nearest, phaseTwo);
            minecraft.m_91106_().m_120367_(music);
        }
    }

    /**
     * When idle this only clears the field.
     */
    private static void stopMusic() {
        if (music != null) {
            music.stopNow();
        }
        music = null;
    }

    @SubscribeEvent
    public static void render(RenderGuiOverlayEvent.Post event) {
        // Filtering to one overlay type makes the effects draw once per frame, right after
        // PLAYER_LIST.
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        GuiGraphics gui = event.getGuiGraphics();
        int width = minecraft.m_91268_().m_85445_();
        int height = minecraft.m_91268_().m_85446_();
        // The capture runs before renderNova, so the first shard frame already has a copy; the
        // swoon then draws above the nova, and the message draws last.
        if (novaTicks >= 0) {
            if (novaCapturePending) {
                captureCurrentFrame(minecraft);
            }
            renderNova(gui, width, height, novaTicks);
        }
        if (swoonTicks >= 0) {
            renderSwoon(gui, width, height, swoonTicks);
        }
        // The message is skipped while f_92062_ is set, but its countdown keeps running in tick.
        if (manaMessageTicks > 0
                && !minecraft.f_91066_.f_92062_) {
            renderManaCutMessage(
                    gui,
                    minecraft.m_91296_());
        }
    }

    /**
     * True after code 3 or 4 until code 5 or logout.
     */
    public static boolean isManaSevered() {
        return manaSevered;
    }

    /**
     * Returns -1 when idle, otherwise a value from 0 to 44 counted since the last code 3.
     */
    public static int getManaCutAnimationTicks() {
        return manaCutTicks;
    }

    @SubscribeEvent
    public static void logout(
            net.minecraftforge.client.event
                    .ClientPlayerNetworkEvent.LoggingOut event
    ) {
        // Clears the mana, message and music state; the swoon and nova timers are left to expire
        // on their own.
        manaSevered = false;
        manaCutTicks = -1;
        manaMessageTicks = 0;
        manaMessageAge = 0;
        manaCutMessageShown = false;
        stopMusic();
    }

    private static void renderManaCutMessage(
            GuiGraphics graphics,
            float partialTicks
    ) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Adding partialTicks smooths the fades between ticks; age 5 with partialTicks 0.5 gives a
        // fadeIn of 0.55.
        float age = manaMessageAge + partialTicks;
        float remaining = manaMessageTicks - partialTicks;
        // Fades in over the first 10 ticks and out over the last 15; for example, age 5 with 55
        // ticks remaining gives opacity 0.5 * 1 = 0.5.
        float fadeIn = Mth.m_14036_(age / 10.0F, 0.0F, 1.0F);
        float fadeOut = Mth.m_14036_(remaining / 15.0F,
                0.0F,
                1.0F);
        float opacity = fadeIn * fadeOut;
        // A breathing scale that moves between 4.75 and 4.95.
        float desiredScale = 4.85F
                + Mth.m_14031_(age * 0.17F + manaMessagePhase) * 0.10F;
        // Caps the scale so the text spans at most the GUI width minus 24, and Math.max keeps the
        // divisor at least 1. For example, a width of 480 and text 150 wide give a cap of 3.04,
        // which is below the desired scale.
        float maximumScale =
                (graphics.m_280182_() - 24.0F)
                        / Math.max(
                        1.0F,
                        minecraft.f_91062_.m_92895_(MANA_CUT_MESSAGE));
        float scale = Math.min(desiredScale, maximumScale);
        float halfWidth =
                minecraft.f_91062_.m_92895_(MANA_CUT_MESSAGE) * scale * 0.5F;
        float halfHeight =
                minecraft.f_91062_.f_92710_ * scale * 0.5F;
        // Keeps the centre 8 px inside each edge once the scaled half-size is counted; with a
        // halfWidth of 228 on a 480 width, x must lie in [236, 244].
        float x = Mth.m_14036_(
                manaMessageX * graphics.m_280182_(),
                halfWidth + 8.0F,
                graphics.m_280182_() - halfWidth - 8.0F);
        float y = Mth.m_14036_(
                manaMessageY * graphics.m_280206_(),
                halfHeight + 8.0F,
                graphics.m_280206_() - halfHeight - 8.0F);
        // Two sines at unrelated rates give an irregular shake of up to about 2.35 px horizontally
        // and 1.35 px vertically, applied before scaling.
        float jitterX =
                Mth.m_14031_(age * 3.71F + manaMessagePhase) * 1.7F
                        + Mth.m_14031_(age * 8.13F) * 0.65F;
        float jitterY =
                Mth.m_14089_(age * 4.29F + manaMessagePhase) * 1.35F;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        graphics.m_280168_().m_85836_();
        // After this translation and scale, the local origin sits at the jittered point, and z 250
        // lifts the text above ordinary GUI layers.
        graphics.m_280168_().m_252880_(
                x + jitterX,
                y + jitterY,
                250.0F);
        graphics.m_280168_().m_85841_(scale, scale, 1.0F);
        // Faint grey copies orbiting the message
        for (int echo = 0; echo < 6; echo++) {
            // The copies sit 60 degrees apart, each rotating slightly faster than the one before,
            // on radii from 2.2 to 4.95 local units.
            float angle = age * (0.12F + echo * 0.008F)
                    + manaMessagePhase
                    + echo * 6.2831855F / 6.0F;
            float radius = 2.2F + echo * 0.55F;
            // Across the six copies, alpha falls from 36 to 16 and grey from 176 to 106, all
            // scaled by opacity, so the copies stay faint behind the main text.
            int echoAlpha =
                    Mth.m_14045_((int) (opacity * (36 - echo * 4)), 0, 255);
            int echoShade = 176 - echo * 14;
            int echoColor = echoAlpha << 24
                    | echoShade << 16
                    | echoShade << 8
                    | echoShade;
            int echoX = Math.round(Mth.m_14089_(angle) * radius);
            int echoY = Math.round(Mth.m_14031_(angle) * radius);
            graphics.m_280137_(
                    minecraft.f_91062_,
                    MANA_CUT_MESSAGE,
                    echoX,
                    echoY,
                    echoColor);
        }
        // Receives the screen row of the local origin, so the screen-space scissor rows line up
        // with the scaled text.
        renderVerticalGradientText(
                graphics,
                minecraft,
                y + jitterY,
                scale,
                opacity);
        // Pops the matching push before blending is turned off.
        graphics.m_280168_().m_85849_();
        RenderSystem.disableBlend();
    }

    // Draws the message one scissored screen row at a time, fading from white to black downwards
    private static void renderVerticalGradientText(
            GuiGraphics graphics,
            Minecraft minecraft,
            float screenY,
            float scale,
            float opacity
    ) {
        // The top is floored and the bottom ceiled, so partly covered rows are still drawn. For
        // example, a top of 100.4 with 8 px text at scale 3 gives rows 100 to 124, which is 25
        // rows.
        int top = Mth.m_14143_(screenY);
        int bottom = Mth.m_14167_(
                screenY
                        + minecraft.f_91062_.f_92710_ * scale);
        // Draws at least one row, even when the text has no height.
        int height = Math.max(1, bottom - top);
        int alpha = Mth.m_14045_((int) (opacity * 245.0F), 0, 255);
        for (int row = 0; row < height; row++) {
            // The top row is white and the bottom row black; with 25 rows, row 12 gives progress
            // 0.5 and shade 128. Math.max keeps the one-row case from dividing by zero.
            float progress = row / (float) Math.max(1,
                    height - 1);
            int shade = Mth.m_14045_(
                    Math.round(255.0F * (1.0F - progress)),
                    0,
                    255);
            int color = alpha << 24
                    | shade << 16
                    | shade << 8
                    | shade;
            // Each pass redraws the whole string but lets only this one-pixel row through, so the
            // cost grows with the text's screen height.
            graphics.m_280588_(
                    0,
                    top + row,
                    graphics.m_280182_(),
                    top + row + 1);
            graphics.m_280137_(
                    minecraft.f_91062_,
                    MANA_CUT_MESSAGE,
                    0,
                    0,
                    color);
            // Ends this row's clip before the next row sets its own.
            graphics.m_280618_();
        }
    }

    // Copies the current frame at half resolution so it can be shattered afterwards
    private static void captureCurrentFrame(Minecraft minecraft) {
        RenderTarget source = minecraft.m_91385_();
        // Integer halving with a floor of 1; for example, 1920x1080 gives 960x540.
        int captureWidth = Math.max(1, source.f_83915_ / 2);
        int captureHeight = Math.max(1, source.f_83916_ / 2);
        // Reallocates only on a size change, freeing the old target first.
        if (novaCapture == null
                || novaCapture.f_83915_ != captureWidth
                || novaCapture.f_83916_ != captureHeight) {
            if (novaCapture != null) {
                novaCapture.m_83930_();
            }
            novaCapture = new TextureTarget(
                    captureWidth,
                    captureHeight,
                    false,
                    Minecraft.f_91002_);
            novaCapture.m_83936_(GL11.GL_LINEAR);
        }
        // The current read and draw bindings are saved and then restored, so rendering continues
        // into the same targets after the copy.
        int previousRead = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        int previousDraw = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, source.f_83920_);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, novaCapture.f_83920_);
        // Blits the full source into the smaller target, using linear filtering for the downscale.
        GL30.glBlitFramebuffer(
                0,
                0,
                source.f_83915_,
                source.f_83916_,
                0,
                0,
                captureWidth,
                captureHeight,
                GL11.GL_COLOR_BUFFER_BIT,
                GL11.GL_LINEAR);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, previousRead);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, previousDraw);
        // Cleared so each nova copies the frame only once; all its later frames reuse this image.
        novaCapturePending = false;
    }

    private static void renderSwoon(GuiGraphics gui, int width, int height, int tick) {
        // Fades in over 3 ticks and out over the last 5 before tick 40. Tick 38 gives a fadeOut of
        // 0.4 and an alpha of 102, and at tick 40 the swoon is fully transparent.
        float fadeIn = Mth.m_14036_(tick / 3.0F, 0.0F, 1.0F);
        float fadeOut = Mth.m_14036_((40 - tick) / 5.0F, 0.0F, 1.0F);
        float fade = Math.min(fadeIn, fadeOut);
        int alpha = Math.round(fade * 255.0F);
        // A black backdrop with the same alpha, drawn under the texture.
        gui.m_280509_(0, 0, width, height, alpha << 24);
        RenderSystem.enableBlend();
        // The shader colour carries the fade into the texture, and it is reset to opaque white
        // afterwards so later GUI draws are not tinted.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, fade);
        gui.m_280411_(SWOON, 0, 0, width, height, 0.0F, 0.0F, 1080, 604, 1080, 604);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    private static void renderNova(GuiGraphics gui, int width, int height, int tick) {
        // Ticks below 40 draw slashes; from tick 40 the shards take over on their own clock
        // starting at 0, and they are skipped if no capture exists.
        if (tick < 40) {
            renderCutBatch(gui, width, height, tick);
        } else if (novaCapture != null) {
            renderFallingGlass(gui, width, height, tick - 40);
        }
    }

    private static void renderCutBatch(GuiGraphics gui, int width, int height, int tick) {
        // Adds one slash per tick, capped at 35; tick 0 draws nothing.
        int visibleCuts = Math.min(35, tick);
        if (visibleCuts <= 0) {
            return;
        }
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Culling is turned off so each quad shows whatever winding its rotation gives it.
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);
        Matrix4f matrix = gui.m_280168_().m_85850_().m_252922_();
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        // One quad batch holds all the slashes and is submitted once at the end.
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        for (int i = 0; i < visibleCuts; i++) {
            // The layout comes from pseudo seeded by index, so slash i keeps the same values on
            // every frame: an angle in [-78, 78] degrees, a vertical offset within 46% of the
            // height, and a length of 0.82 to 1.42 times the width.
            float angle = -78.0F + pseudo(i * 31 + 7) * 156.0F;
            float y = (pseudo(i * 73 + 13) - 0.5F) * height * 0.92F;
            float length = width * (0.82F + pseudo(i * 17 + 3) * 0.60F);
            // The newest slash is thicker. Each slash is a blue band 4 px wider drawn first at z
            // 400, then a black core drawn over it at z 401.
            float thickness = i == visibleCuts - 1 ? 4.0F : 2.0F;
            addRotatedQuad(
                    builder,
                    matrix,
                    width * 0.5F,
                    height * 0.5F + y,
                    length,
                    thickness + 4.0F,
                    angle,
                    0x203C91,
                    210,
                    400.0F);
            addRotatedQuad(
                    builder,
                    matrix,
                    width * 0.5F,
                    height * 0.5F + y,
                    length,
                    thickness,
                    angle,
                    0x000000,
                    235,
                    401.0F);
        }

        // Ticks 36 to 39 add one wide slash at -13 degrees whose alpha rises through 130, 148, 166
        // and 184, so the 255 cap is not reached before renderNova switches to shards.
        if (tick >= 36) {
            int alpha = Math.min(255, 130 + (tick - 36) * 18);
            addRotatedQuad(
                    builder,
                    matrix,
                    width * 0.5F,
                    height * 0.5F,
                    width * 1.65F,
                    13.0F,
                    -13.0F,
                    0x203C91,
                    alpha,
                    402.0F);
            addRotatedQuad(
                    builder,
                    matrix,
                    width * 0.5F,
                    height * 0.5F,
                    width * 1.65F,
                    9.0F,
                    -13.0F,
                    0x000000,
                    alpha,
                    403.0F);
        }

        // Finishes the batch and draws it in one call; culling and blending are then restored.
        BufferUploader.m_231202_(builder.m_231175_());
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void addRotatedQuad(
            BufferBuilder builder,
            Matrix4f matrix,
            float centerX,
            float centerY,
            float width,
            float height,
            float angleDegrees,
            int rgb,
            int alpha,
            float z
    ) {
        // 0.017453292 converts degrees to radians. The corners are listed in order around the
        // rectangle, so QUADS mode forms one quad from them.
        float radians = angleDegrees * 0.017453292F;
        float cos = Mth.m_14089_(radians);
        float sin = Mth.m_14031_(radians);
        float halfW = width * 0.5F;
        float halfH = height * 0.5F;
        addColorVertex(builder, matrix, centerX, centerY, -halfW, -halfH, cos, sin, z, rgb, alpha);
        addColorVertex(builder, matrix, centerX, centerY, -halfW, halfH, cos, sin, z, rgb, alpha);
        addColorVertex(builder, matrix, centerX, centerY, halfW, halfH, cos, sin, z, rgb, alpha);
        addColorVertex(builder, matrix, centerX, centerY, halfW, -halfH, cos, sin, z, rgb, alpha);
    }

    private static void addColorVertex(
            BufferBuilder builder,
            Matrix4f matrix,
            float centerX,
            float centerY,
            float localX,
            float localY,
            float cos,
            float sin,
            float z,
            int rgb,
            int alpha
    ) {
        // Rotates the local corner about the centre; at 90 degrees (cos 0, sin 1), local (10, 2)
        // lands at the centre plus (-2, 10).
        float x = centerX + localX * cos - localY * sin;
        float y = centerY + localX * sin + localY * cos;
        // Unpacks 0xRRGGBB; for example, 0x203C91 becomes 32, 60, 145.
        builder.m_252986_(matrix, x, y, z)
                .m_6122_((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255, alpha)
                .m_5752_();
    }

    private static void renderFallingGlass(GuiGraphics gui, int width, int height, int tick) {
        // 7 by 5 cells make 35 shards, and the extra pixel on each cell overlaps its neighbours to
        // hide seams.
        final int columns = 7;
        final int rows = 5;
        float cellW = width / (float) columns + 1.0F;
        float cellH = height / (float) rows + 1.0F;
        // Alpha starts at 220 and loses 3 per tick, reaching 76 at shard tick 48, the last one
        // before the nova ends.
        int alpha = Math.max(0, Math.min(220, 220 - tick * 3));
        if (alpha <= 0) {
            return;
        }
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172820_);
        // Samples novaCapture's texture, so the shards show the frame copied when the nova
        // started.
        RenderSystem.setShaderTexture(0, novaCapture.m_83975_());
        Matrix4f matrix = gui.m_280168_().m_85850_().m_252922_();
        BufferBuilder textured = Tesselator.m_85913_().m_85915_();
        textured.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);

        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int index = row * columns + column;
                // Shards start 0.42 ticks apart by index, so the last one (index 34) starts after
                // about 14.3 ticks. The fall is quadratic in local time at a per-shard rate of
                // 0.21 to 0.32; for example, local 10 gives 21 to 32 px.
                float local = Math.max(0.0F, tick - index * 0.42F);
                float fall = local * local * (0.21F + pseudo(index * 19) * 0.11F);
                // Each shard drifts sideways up to 1.6 px and spins up to 1.8 degrees per local
                // tick, with the direction set per shard by pseudo.
                float x = column * cellW + (pseudo(index * 43) - 0.5F) * local * 3.2F;
                float y = row * cellH + fall;
                float angle = (pseudo(index * 61) - 0.5F) * local * 3.6F;
                // Each shard samples the same fraction of the capture as the cell it starts over,
                // so at local time 0 the shards line up with the captured frame.
                float u0 = column / (float) columns;
                float u1 = (column + 1.0F) / columns;
                // The captured framebuffer is stored bottom-up
                float vTop = 1.0F - row / (float) rows;
                float vBottom = 1.0F - (row + 1.0F) / rows;
                addTexturedShard(
                        textured,
                        matrix,
                        x + cellW * 0.5F,
                        y + cellH * 0.5F,
                        cellW,
                        cellH,
                        angle,
                        u0,
                        vTop,
                        u1,
                        vBottom,
                        alpha);
            }
        }

        BufferUploader.m_231202_(textured.m_231175_());
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void addTexturedShard(
            BufferBuilder builder,
            Matrix4f matrix,
            float centerX,
            float centerY,
            float width,
            float height,
            float angleDegrees,
            float u0,
            float vTop,
            float u1,
            float vBottom,
            int alpha
    ) {
        // Uses the same rotation as addRotatedQuad; the top corners (negative localY) take vTop
        // and the bottom corners take vBottom, which keeps the image upright.
        float radians = angleDegrees * 0.017453292F;
        float cos = Mth.m_14089_(radians);
        float sin = Mth.m_14031_(radians);
        float halfW = width * 0.5F;
        float halfH = height * 0.5F;
        addTextureVertex(builder, matrix, centerX, centerY, -halfW, -halfH, cos, sin, u0, vTop, alpha);
        addTextureVertex(builder, matrix, centerX, centerY, -halfW, halfH, cos, sin, u0, vBottom, alpha);
        addTextureVertex(builder, matrix, centerX, centerY, halfW, halfH, cos, sin, u1, vBottom, alpha);
        addTextureVertex(builder, matrix, centerX, centerY, halfW, -halfH, cos, sin, u1, vTop, alpha);
    }

    private static void addTextureVertex(
            BufferBuilder builder,
            Matrix4f matrix,
            float centerX,
            float centerY,
            float localX,
            float localY,
            float cos,
            float sin,
            float u,
            float v,
            int alpha
    ) {
        float x = centerX + localX * cos - localY * sin;
        float y = centerY + localX * sin + localY * cos;
        // A white vertex colour leaves the texture unchanged apart from alpha, and z 410 places
        // the shards above the slash layers at 400 to 403.
        builder.m_252986_(matrix, x, y, 410.0F)
                .m_7421_(u, v)
                .m_6122_(255, 255, 255, alpha)
                .m_5752_();
    }

    // Deterministic value in [0, 1] derived from the seed
    private static float pseudo(int seed) {
        // Integer overflow wraps, so each seed gives a fixed value from the well-known LCG
        // multiplier and increment, and bits 8 to 23 become the result. For example, seed 0 gives
        // 12345, which is 48 after the shift, or about 0.0007.
        int value = seed * 1103515245 + 12345;
        return ((value >>> 8) & 65535) / 65535.0F;
    }

    /**
     * Holds the boss and phase it was created for, which updateMusic compares when deciding
     * whether to replace the track.
     */
    private static final class KaizoMusic
            extends AbstractTickableSoundInstance {
        private final KaizoKnightEntity boss;
        private final boolean phaseTwo;

        private KaizoMusic(
                KaizoKnightEntity boss,
                boolean phaseTwo
        ) {
            // Phase two selects the second track; both tracks play on the RECORDS source.
            super(
                    phaseTwo
                            ? RoaringEntityRegistry
                            .KAIZO_PHASE_TWO_MUSIC.get()
                            : RoaringEntityRegistry
                            .KAIZO_MUSIC.get(),
                    SoundSource.RECORDS,
                    SoundInstance.m_235150_());
            this.boss = boss;
            this.phaseTwo = phaseTwo;
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 1.0F;
            this.f_119574_ = 1.0F;
            this.f_119582_ = true;
            this.f_119575_ = 0.0D;
            this.f_119576_ = 0.0D;
            this.f_119577_ = 0.0D;
        }

        /**
         * Repeats updateMusic's filter on its own tick, so the track stops itself once its boss no
         * longer qualifies, even before updateMusic replaces it.
         */
        @Override
        public void m_7788_() {
            Minecraft minecraft =
                    Minecraft.m_91087_();
            if (minecraft.f_91074_ == null
                    || boss.m_213877_()
                    || !boss.m_6084_()
                    || !boss.isAggroed()
                    || boss.isKaizoDying()
                    || minecraft.f_91074_.m_20280_(boss)
                    > 192.0D * 192.0D) {
                stopNow();
            }
        }

        /**
         * Lets stopMusic end the track through m_119609_.
         */
        private void stopNow() {
            m_119609_();
        }
    }
}
