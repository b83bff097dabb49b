/*
 * Plays a timed pirouette on client-side players. start finds the player by UUID in the client
 * level, records a tick countdown and puts the keyframe animation into the player's modifier
 * layer. The end-phase client tick counts each entry down. It fades the layer out and drops the
 * entry when time runs out, the player is removed, or the player is no longer in the current
 * level. While an entry exists, render-pre pushes the pose and turns the whole model one eased
 * full circle around the vertical axis. Render-post pops that pose only for players that were
 * pushed. apply does nothing until registerAnimationLayer has put the layer on players.
 */
package com.example.chaotic_world_content.client;

import com.mojang.math.Axis;

import dev.kosmx.playerAnim.api.firstPerson.FirstPersonMode;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class DeltarunePlayerAnimations {
    private static final ResourceLocation LAYER_ID =
            new ResourceLocation("chaotic_spells", "deltarune_player_actions");
    private static final ResourceLocation ANIMATION_ID =
            new ResourceLocation("chaotic_spells", "pirouette");
    /**
     * Keyed by object identity; each entry keeps the ticks left and the total duration for one
     * player.
     */
    private static final Map<AbstractClientPlayer, PirouetteState> ACTIVE =
            new IdentityHashMap<>();
    /**
     * Players whose render-pre pushed a pose, so that render-post pops exactly once for each push.
     */
    private static final Set<AbstractClientPlayer> ROTATED_RENDERERS =
            Collections.newSetFromMap(new IdentityHashMap<>());

    private DeltarunePlayerAnimations() {
    }

    public static void registerAnimationLayer() {
        // Each player gets an empty layer at priority 260; apply later fills it or clears it.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER_ID, 260,
                player -> new ModifierLayer<>(null));
    }

    public static void start(UUID playerId, int duration) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            return;
        }
        for (AbstractClientPlayer player : mc.f_91073_.m_6907_()) {
            if (playerId.equals(player.m_20148_())) {
                // The duration is clamped to at least one tick, so the progress division in
                // renderPlayerPre never divides by zero. Calling start again for the same player
                // restarts the countdown.
                int ticks = Math.max(1, duration);
                ACTIVE.put(player, new PirouetteState(ticks, ticks));
                apply(player, true);
                return;
            }
        }
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Counting only in the END phase makes each entry lose one per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) {
            // With no level loaded, entries are dropped without fading their layers.
            ACTIVE.clear();
            return;
        }
        ACTIVE.entrySet().removeIf(entry -> {
            AbstractClientPlayer player = entry.getKey();
            PirouetteState state = entry.getValue();
            // With a duration of 20, remaining starts at 20 and the entry is removed on the 20th
            // tick, when remaining - 1 reaches 0.
            int remaining = state.remaining() - 1;
            if (player.m_213877_() || player.m_9236_() != mc.f_91073_ || remaining <= 0) {
                apply(player, false);
                return true;
            }
            entry.setValue(new PirouetteState(remaining, state.duration()));
            return false;
        });
    }

    @SubscribeEvent
    public static void renderPlayerPre(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) {
            return;
        }
        PirouetteState state = ACTIVE.get(player);
        if (state == null) {
            return;
        }

        // Elapsed ticks plus the partial tick. With duration 20, remaining 15 and partial tick
        // 0.5, age is 5.5 and progress is 0.275. The smoothstep below then gives about 0.185, so
        // the turn is about 67 degrees.
        float age = state.duration() - state.remaining() + event.getPartialTick();
        float progress = Mth.m_14036_(age / state.duration(), 0.0F, 1.0F);
        // Smoothstep makes the turn start and end slowly instead of at a constant speed.
        float eased = progress * progress * (3.0F - 2.0F * progress);
        event.getPoseStack().m_85836_();
        event.getPoseStack().m_252781_(Axis.f_252436_.m_252977_(eased * 360.0F));
        ROTATED_RENDERERS.add(player);
    }

    @SubscribeEvent
    public static void renderPlayerPost(RenderPlayerEvent.Post event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) {
            return;
        }
        // Popping only when the pre event pushed keeps the pose stack balanced, even if the entry
        // was removed between the two events.
        if (ROTATED_RENDERERS.remove(player)) {
            event.getPoseStack().m_85849_();
        }
    }

    private static void apply(AbstractClientPlayer player, boolean active) {
        IAnimation data = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER_ID);
        if (!(data instanceof ModifierLayer<?> rawLayer)) {
            return;
        }
        @SuppressWarnings("unchecked")
        ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) rawLayer;
        if (!active) {
            // Fades back to no animation over 4 ticks.
            layer.replaceAnimationWithFade(
                    AbstractFadeModifier.standardFadeIn(4, Ease.INOUTSINE),
                    null,
                    true);
            return;
        }

        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(ANIMATION_ID);
        // If the animation is not in the registry, no keyframes play, but the render rotation
        // still runs for this entry.
        if (animation == null) {
            return;
        }
        layer.replaceAnimationWithFade(
                AbstractFadeModifier.standardFadeIn(2, Ease.INOUTSINE),
                new KeyframeAnimationPlayer(animation)
                        .setFirstPersonMode(FirstPersonMode.NONE),
                true);
    }

    private record PirouetteState(int remaining, int duration) {
    }
}
