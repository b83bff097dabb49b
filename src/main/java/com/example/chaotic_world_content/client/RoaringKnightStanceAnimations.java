/*
 * Drives a player-animation layer that gives each client player a pose matching their state while
 * they wear the full Roaring Knight armor set. Each client tick, after the tick ends, every player
 * in the loaded level is turned into a Stance by getVisualStance. That Stance is compared with the
 * one stored in ACTIVE_STANCES, and only a change swaps the keyframe animation on the layer, with
 * a short fade. registerAnimationLayer must have added the layer under LAYER_ID, or
 * updatePlayerAnimation leaves the player alone. The stored map is the only state shared between
 * ticks, and getTrackedStance reads it from outside.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.roaring.armor.KaizoKnightArmorItem;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;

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
import dev.kosmx.playerAnim.minecraftApi.layers.LeftHandedHelperModifier;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class RoaringKnightStanceAnimations
{
    private static final ResourceLocation LAYER_ID = new ResourceLocation("chaotic_spells", "roaring_knight_stance");
    private static final ResourceLocation IDLE_ANIMATION = new ResourceLocation("chaotic_spells", "roaring_knight_idle");
    private static final ResourceLocation MAIN_HAND_ACTION_ANIMATION =
            new ResourceLocation("chaotic_spells", "roaring_knight_main_hand_action");
    private static final ResourceLocation OFF_HAND_ACTION_ANIMATION =
            new ResourceLocation("chaotic_spells", "roaring_knight_off_hand_action");
    private static final ResourceLocation BOTH_HANDS_ACTION_ANIMATION =
            new ResourceLocation("chaotic_spells", "roaring_knight_both_hands_action");
    private static final ResourceLocation PARRY_ANIMATION =
            new ResourceLocation("chaotic_spells", "roaring_knight_parry");
    private static final ResourceLocation CROUCH_ANIMATION =
            new ResourceLocation("chaotic_spells", "roaring_knight_crouch");
    /**
     * Priority handed to the layer factory, which places this layer relative to other registered
     * animation layers.
     */
    private static final int LAYER_PRIORITY = 200;
    /**
     * Fade length for blends between idle and crouch. Any change into or out of an arm action or a
     * parry uses 1 tick instead.
     */
    private static final int TRANSITION_TICKS = 5;
    /**
     * Holds the last stance applied to each player, so an animation is only replaced on a change.
     * NONE is never stored. Being a WeakHashMap, an entry can also vanish once the player object
     * is no longer strongly referenced elsewhere.
     */
    private static final Map<AbstractClientPlayer, Stance> ACTIVE_STANCES = new WeakHashMap<>();

    private RoaringKnightStanceAnimations() {
    }

    /**
     * Each player's layer starts with no animation, and a LeftHandedHelperModifier wraps whatever
     * is played into it later.
     */
    public static void registerAnimationLayer() {
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER_ID, LAYER_PRIORITY,
                player -> new ModifierLayer<>(null, new LeftHandedHelperModifier(player)));
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, on the END phase only, so START events are ignored.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // With no level loaded there are no players to animate, so every stored stance is dropped
        // and the next level starts from NONE.
        if (minecraft.f_91073_ == null) {
            ACTIVE_STANCES.clear();
            return;
        }

        for (AbstractClientPlayer player : minecraft.f_91073_.m_6907_()) {
            updatePlayerAnimation(player);
        }

        // Forget players that were removed or belong to a previous level
        ACTIVE_STANCES.keySet().removeIf(player -> player.m_213877_() || player.m_9236_() != minecraft.f_91073_);
    }

    private static void updatePlayerAnimation(AbstractClientPlayer player) {
        // Without the ModifierLayer that registerAnimationLayer creates, the player is skipped.
        IAnimation data = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER_ID);
        if (!(data instanceof ModifierLayer<?> rawLayer)) {
            return;
        }

        @SuppressWarnings("unchecked")
        ModifierLayer<IAnimation> layer = (ModifierLayer<IAnimation>) rawLayer;
        Stance desiredStance = getVisualStance(player);
        Stance currentStance = ACTIVE_STANCES.getOrDefault(player, Stance.NONE);
        if (desiredStance == currentStance) {
            return;
        }

        IAnimation nextAnimation = createAnimation(desiredStance);
        // A stance whose animation is not in the registry is not recorded. The stored stance stays
        // as it was, so the swap is tried again on the next tick.
        if (desiredStance != Stance.NONE && nextAnimation == null) {
            return;
        }

        // Arm actions and parries snap in almost instantly; idle/crouch changes blend smoothly
        int transitionTicks = desiredStance.isArmAction() || currentStance.isArmAction()
                || desiredStance == Stance.PARRY || currentStance == Stance.PARRY ? 1 : TRANSITION_TICKS;
        AbstractFadeModifier transition = AbstractFadeModifier.standardFadeIn(transitionTicks, Ease.INOUTSINE);
        // For NONE, nextAnimation is null, so the current pose is faded out and not replaced.
        layer.replaceAnimationWithFade(transition, nextAnimation, true);
        if (desiredStance == Stance.NONE) {
            ACTIVE_STANCES.remove(player);
        } else {
            ACTIVE_STANCES.put(player, desiredStance);
        }
    }

    /**
     * Checks are in priority order: no full armor set, or any of the three player-state checks,
     * gives NONE. After that come parry, then crouch, then hand actions, and IDLE is the fallback.
     * So a crouching player who is parrying shows PARRY.
     */
    public static Stance getVisualStance(AbstractClientPlayer player) {
        if (!RoaringKnightArmorItem.hasFullSet(player)
                || player.m_6069_()
                || player.m_20159_()
                || player.m_5803_()) {
            return Stance.NONE;
        }

        if (KaizoKnightArmorItem.isParryActiveClient(player)) {
            return Stance.PARRY;
        }

        if (player.m_6047_()) {
            return Stance.CROUCH;
        }

        boolean mainHandAction = player.f_20911_ && player.f_20912_ == InteractionHand.MAIN_HAND;
        boolean offHandAction = player.f_20911_ && player.f_20912_ == InteractionHand.OFF_HAND;
        // While an item is in use, its hand also counts as acting. A main-hand swing while using
        // an off-hand item therefore gives BOTH_HANDS_ACTION.
        if (player.m_6117_()) {
            mainHandAction |= player.m_7655_() == InteractionHand.MAIN_HAND;
            offHandAction |= player.m_7655_() == InteractionHand.OFF_HAND;
        }

        if (mainHandAction && offHandAction) {
            return Stance.BOTH_HANDS_ACTION;
        }
        if (mainHandAction) {
            return Stance.MAIN_HAND_ACTION;
        }
        if (offHandAction) {
            return Stance.OFF_HAND_ACTION;
        }
        return Stance.IDLE;
    }

    /**
     * Prefers the stance last applied to the layer. This can lag getVisualStance for a tick, or
     * longer while an animation is missing. It falls back to a fresh computation for untracked
     * players, whose stored stance is NONE.
     */
    public static Stance getTrackedStance(AbstractClientPlayer player) {
        Stance trackedStance = ACTIVE_STANCES.get(player);
        return trackedStance != null ? trackedStance : getVisualStance(player);
    }

    /**
     * Returns null for NONE or for an id missing from PlayerAnimationRegistry. The caller treats
     * null as "fade out" only when the stance is NONE.
     */
    private static IAnimation createAnimation(Stance stance) {
        ResourceLocation animationId = switch (stance) {
            case IDLE -> IDLE_ANIMATION;
            case MAIN_HAND_ACTION -> MAIN_HAND_ACTION_ANIMATION;
            case OFF_HAND_ACTION -> OFF_HAND_ACTION_ANIMATION;
            case BOTH_HANDS_ACTION -> BOTH_HANDS_ACTION_ANIMATION;
            case PARRY -> PARRY_ANIMATION;
            case CROUCH -> CROUCH_ANIMATION;
            case NONE -> null;
        };
        if (animationId == null) {
            return null;
        }

        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animationId);
        if (animation == null) {
            return null;
        }

        return new KeyframeAnimationPlayer(withArticulatedLimbs(animation, stance))
                .setFirstPersonMode(FirstPersonMode.NONE);
    }

    /**
     * Adds limb bends on top of the loaded keyframes. When crouching, both legs and the left arm
     * are held bent. Every other stance gets a 60-tick bend cycle on the legs.
     */
    private static KeyframeAnimation withArticulatedLimbs(KeyframeAnimation animation, Stance stance) {
        KeyframeAnimation.AnimationBuilder builder = animation.mutableCopy();
        if (stance == Stance.CROUCH) {
            addStaticBend(builder.rightLeg, 28, 100.0F);
            addStaticBend(builder.leftLeg, 28, 100.0F);
            addStaticBend(builder.leftArm, 28, -92.5F);
        } else {
            addLoopingBend(builder.rightLeg, 122.5F, 115.0F);
            addLoopingBend(builder.leftLeg, 0.0F, 22.5F);
        }
        return builder.build();
    }

    /**
     * Keyframes at ticks 0, 30 and 60 with equal start and end values. For the right leg this goes
     * 122.5, then 115, then back to 122.5 degrees.
     */
    private static void addLoopingBend(KeyframeAnimation.StateCollection limb, float startDegrees, float middleDegrees) {
        addBendKeyframe(limb, 0, startDegrees);
        addBendKeyframe(limb, 30, middleDegrees);
        addBendKeyframe(limb, 60, startDegrees);
    }

    private static void addStaticBend(KeyframeAnimation.StateCollection limb, int endTick, float degrees) {
        addBendKeyframe(limb, 0, degrees);
        addBendKeyframe(limb, endTick, degrees);
    }

    /**
     * Limbs that are null or not bendable get no keyframes, with no error. Each keyframe also sets
     * the bend direction to 0.
     */
    private static void addBendKeyframe(KeyframeAnimation.StateCollection limb, int tick, float degrees) {
        if (limb == null || !limb.isBendable()) {
            return;
        }
        limb.bendDirection.addKeyFrame(tick, 0.0F, Ease.INOUTSINE, 0, true);
        limb.bend.addKeyFrame(tick, degrees, Ease.INOUTSINE, 0, true);
    }

    public enum Stance {
        NONE,
        IDLE,
        MAIN_HAND_ACTION,
        OFF_HAND_ACTION,
        BOTH_HANDS_ACTION,
        PARRY,
        CROUCH;

        /**
         * PARRY counts here too, which makes it take the 1-tick transition.
         */
        private boolean isArmAction() {
            return this == MAIN_HAND_ACTION || this == OFF_HAND_ACTION || this == BOTH_HANDS_ACTION || this == PARRY;
        }
    }
}
