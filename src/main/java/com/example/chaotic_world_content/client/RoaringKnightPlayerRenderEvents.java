/*
 * Changes how a player model renders while Roaring Knight armor or a tracked stance is active, and
 * undoes each change once that player is drawn. The Pre handler, at lowest priority, may push the
 * pose stack and lift the model. It then snapshots the parts and hides the ones each armor piece
 * covers, or resets pivots for the crouch stance. The Post handler, at highest priority, restores
 * the snapshot and pops the stack. Both static collections are keyed by model identity, because
 * one renderer's model object is reused for every player it draws, so Pre and Post must pair for
 * the same model.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class RoaringKnightPlayerRenderEvents {
    /**
     * Snapshots taken in Pre and waiting to be restored; a second Pre for the same model before
     * its Post replaces the earlier entry.
     */
    private static final Map<PlayerModel<AbstractClientPlayer>, VisibilitySnapshot> SNAPSHOTS = new IdentityHashMap<>();
    /**
     * Models whose pose stack was pushed in Pre, so Post knows when a pop is owed.
     */
    private static final Set<PlayerModel<AbstractClientPlayer>> FLOATING_MODELS = Collections.newSetFromMap(new IdentityHashMap<>());

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hidePlayerPartsForRoaringKnightArmor(RenderPlayerEvent.Pre event) {
        LivingEntity entity = event.getEntity();
        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
        // Entities that are not AbstractClientPlayer count as having no stance, so they never
        // float or get crouch pivots.
        RoaringKnightStanceAnimations.Stance trackedStance = entity instanceof AbstractClientPlayer player
                ? RoaringKnightStanceAnimations.getTrackedStance(player)
                : RoaringKnightStanceAnimations.Stance.NONE;
        boolean helmet = isRoaringKnightArmor(entity.m_6844_(EquipmentSlot.HEAD));
        boolean chestplate = isRoaringKnightArmor(entity.m_6844_(EquipmentSlot.CHEST));
        boolean leggings = isRoaringKnightArmor(entity.m_6844_(EquipmentSlot.LEGS));
        boolean boots = isRoaringKnightArmor(entity.m_6844_(EquipmentSlot.FEET));
        // Floating depends only on the stance, not on which armor pieces are worn.
        boolean fullSetPose = trackedStance != RoaringKnightStanceAnimations.Stance.NONE;

        if (fullSetPose) {
            float time = entity.f_19797_ + event.getPartialTick();
            // The lift bobs between 0.34 - 0.035 = 0.305 and 0.375 with a period of 2π / 0.16,
            // about 39 units of time; at time 0 it is exactly 0.34.
            float visualLift = 0.34F + (float) Math.sin(time * 0.16F) * 0.035F;
            // The push comes before the translate so the single pop in Post removes only this lift
            // and leaves the renderer's own transforms in place.
            event.getPoseStack().m_85836_();
            event.getPoseStack().m_85837_(0.0D, visualLift, 0.0D);
            FLOATING_MODELS.add(model);
        }
        boolean normalizeTrackedCrouch = trackedStance == RoaringKnightStanceAnimations.Stance.CROUCH;
        // Returning here takes no snapshot, so Post restores nothing, yet any lift pushed above is
        // still popped through FLOATING_MODELS.
        if (!helmet && !chestplate && !leggings && !boots && !normalizeTrackedCrouch) return;

        // The snapshot must be taken before any part below is changed, because Post writes these
        // values back.
        SNAPSHOTS.put(model, new VisibilitySnapshot(model));
        if (normalizeTrackedCrouch) {
            // This writes fixed Y pivots of 0, 2 and 12 to four parts each and sets every Z pivot
            // to 0; all twelve parts are in the snapshot.
            normalizeCrouchPivots(model);
            // The model's animation setup rewrites the pivots from this flag during render. The
            // renderer sets the flag again before every render, so it needs no snapshot.
            model.f_102817_ = false;
        }
        // A helmet hides two parts, a chestplate six and leggings four; boots hide nothing but
        // still cause a snapshot to be taken and restored.
        if (helmet) {
            setVisible(false, model.f_102808_, model.f_102809_);
        }
        if (chestplate) {
            setVisible(false, model.f_102810_, model.f_103378_, model.f_102811_, model.f_102812_, model.f_103375_, model.f_103374_);
        }
        if (leggings) {
            setVisible(false, model.f_102813_, model.f_102814_, model.f_103377_, model.f_103376_);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void restorePlayerPartsAfterRoaringKnightArmor(RenderPlayerEvent.Post event) {
        PlayerModel<AbstractClientPlayer> model = event.getRenderer().m_7200_();
        // remove returns null when Pre returned early, leaving nothing to restore.
        VisibilitySnapshot snapshot = SNAPSHOTS.remove(model);
        if (snapshot != null) {
            snapshot.restore(model);
        }
        // The pop happens only for a model Pre pushed for, which keeps the stack balanced.
        if (FLOATING_MODELS.remove(model)) {
            event.getPoseStack().m_85849_();
        }
    }

    private static boolean isRoaringKnightArmor(ItemStack stack) {
        // An empty stack's item is not this armor, so empty slots count as not worn.
        return stack.m_41720_() instanceof RoaringKnightArmorItem;
    }

    private static void setVisible(boolean visible, ModelPart... parts) {
        for (ModelPart part : parts) {
            part.f_104207_ = visible;
        }
    }

    private static void normalizeCrouchPivots(PlayerModel<AbstractClientPlayer> model) {
        model.f_102808_.f_104201_ = 0.0F; model.f_102808_.f_104202_ = 0.0F;
        model.f_102809_.f_104201_ = 0.0F; model.f_102809_.f_104202_ = 0.0F;
        model.f_102810_.f_104201_ = 0.0F; model.f_102810_.f_104202_ = 0.0F;
        model.f_103378_.f_104201_ = 0.0F; model.f_103378_.f_104202_ = 0.0F;
        model.f_102811_.f_104201_ = 2.0F; model.f_102811_.f_104202_ = 0.0F;
        model.f_103375_.f_104201_ = 2.0F; model.f_103375_.f_104202_ = 0.0F;
        model.f_102812_.f_104201_ = 2.0F; model.f_102812_.f_104202_ = 0.0F;
        model.f_103374_.f_104201_ = 2.0F; model.f_103374_.f_104202_ = 0.0F;
        model.f_102813_.f_104201_ = 12.0F; model.f_102813_.f_104202_ = 0.0F;
        model.f_103377_.f_104201_ = 12.0F; model.f_103377_.f_104202_ = 0.0F;
        model.f_102814_.f_104201_ = 12.0F; model.f_102814_.f_104202_ = 0.0F;
        model.f_103376_.f_104201_ = 12.0F; model.f_103376_.f_104202_ = 0.0F;
    }

    /**
     * Holds the visibility flag and the Y/Z pivot of the twelve player parts. Any part field changed
     * in the Pre handler must be captured here, or it is never restored.
     */
    private record VisibilitySnapshot(
            boolean head, boolean hat, boolean body, boolean jacket,
            boolean rightArm, boolean leftArm, boolean rightSleeve, boolean leftSleeve,
            boolean rightLeg, boolean leftLeg, boolean rightPants, boolean leftPants,
            float headY, float headZ, float hatY, float hatZ, float bodyY, float bodyZ, float jacketY, float jacketZ,
            float rightArmY, float rightArmZ, float rightSleeveY, float rightSleeveZ,
            float leftArmY, float leftArmZ, float leftSleeveY, float leftSleeveZ,
            float rightLegY, float rightLegZ, float rightPantsY, float rightPantsZ,
            float leftLegY, float leftLegZ, float leftPantsY, float leftPantsZ
    ) {
        /**
         * Arguments are positional and must follow the component order exactly: twelve visibility
         * flags, then Y and Z pairs in which each sleeve follows its arm and each pants part
         * follows its leg, unlike the order of the flags.
         */
        private VisibilitySnapshot(PlayerModel<AbstractClientPlayer> model) {
            this(
                    model.f_102808_.f_104207_,
                    model.f_102809_.f_104207_,
                    model.f_102810_.f_104207_,
                    model.f_103378_.f_104207_,
                    model.f_102811_.f_104207_,
                    model.f_102812_.f_104207_,
                    model.f_103375_.f_104207_,
                    model.f_103374_.f_104207_,
                    model.f_102813_.f_104207_,
                    model.f_102814_.f_104207_,
                    model.f_103377_.f_104207_,
                    model.f_103376_.f_104207_,
                    model.f_102808_.f_104201_, model.f_102808_.f_104202_, model.f_102809_.f_104201_, model.f_102809_.f_104202_, model.f_102810_.f_104201_, model.f_102810_.f_104202_, model.f_103378_.f_104201_, model.f_103378_.f_104202_,
                    model.f_102811_.f_104201_, model.f_102811_.f_104202_, model.f_103375_.f_104201_, model.f_103375_.f_104202_,
                    model.f_102812_.f_104201_, model.f_102812_.f_104202_, model.f_103374_.f_104201_, model.f_103374_.f_104202_,
                    model.f_102813_.f_104201_, model.f_102813_.f_104202_, model.f_103377_.f_104201_, model.f_103377_.f_104202_,
                    model.f_102814_.f_104201_, model.f_102814_.f_104202_, model.f_103376_.f_104201_, model.f_103376_.f_104202_
            );
        }

        /**
         * Every captured field is written back, including ones Pre left unchanged, which get their
         * same values again.
         */
        private void restore(PlayerModel<AbstractClientPlayer> model) {
            model.f_102808_.f_104207_ = head;
            model.f_102809_.f_104207_ = hat;
            model.f_102810_.f_104207_ = body;
            model.f_103378_.f_104207_ = jacket;
            model.f_102811_.f_104207_ = rightArm;
            model.f_102812_.f_104207_ = leftArm;
            model.f_103375_.f_104207_ = rightSleeve;
            model.f_103374_.f_104207_ = leftSleeve;
            model.f_102813_.f_104207_ = rightLeg;
            model.f_102814_.f_104207_ = leftLeg;
            model.f_103377_.f_104207_ = rightPants;
            model.f_103376_.f_104207_ = leftPants;
            model.f_102808_.f_104201_ = headY; model.f_102808_.f_104202_ = headZ;
            model.f_102809_.f_104201_ = hatY; model.f_102809_.f_104202_ = hatZ;
            model.f_102810_.f_104201_ = bodyY; model.f_102810_.f_104202_ = bodyZ;
            model.f_103378_.f_104201_ = jacketY; model.f_103378_.f_104202_ = jacketZ;
            model.f_102811_.f_104201_ = rightArmY; model.f_102811_.f_104202_ = rightArmZ;
            model.f_103375_.f_104201_ = rightSleeveY; model.f_103375_.f_104202_ = rightSleeveZ;
            model.f_102812_.f_104201_ = leftArmY; model.f_102812_.f_104202_ = leftArmZ;
            model.f_103374_.f_104201_ = leftSleeveY; model.f_103374_.f_104202_ = leftSleeveZ;
            model.f_102813_.f_104201_ = rightLegY; model.f_102813_.f_104202_ = rightLegZ;
            model.f_103377_.f_104201_ = rightPantsY; model.f_103377_.f_104202_ = rightPantsZ;
            model.f_102814_.f_104201_ = leftLegY; model.f_102814_.f_104202_ = leftLegZ;
            model.f_103376_.f_104201_ = leftPantsY; model.f_103376_.f_104202_ = leftPantsZ;
        }
    }
}
