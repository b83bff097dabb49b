/*
 * Poses the Spamton Neo GeckoLib model each frame, after super.setCustomAnimations has run.
 * setCustomAnimations reads the entity's attack number, attack tick and resistance state. It first
 * lays down an idle pose from time-based waves, then overwrites some bones for the current attack
 * and finally for the resistance state, so the later writes win. Four private helpers look a bone
 * up by name and set its rotation, its rotation relative to the initial snapshot, its position or
 * its visibility, and they do nothing when the bone is absent.
 */
package com.example.chaotic_world_content.client.spamton;

import com.example.chaotic_world_content.spamton.SpamtonNeoEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.state.BoneSnapshot;
import software.bernie.geckolib.model.DefaultedEntityGeoModel;

public class SpamtonNeoModel extends DefaultedEntityGeoModel<SpamtonNeoEntity> {
    /**
     * The getters ignore their argument, so every entity uses this same model, texture and
     * animation.
     */
    private static final ResourceLocation MODEL = id("geo/entity/spamton_neo.geo.json");
    private static final ResourceLocation TEXTURE = id("textures/entity/spamton_neo.png");
    private static final ResourceLocation ANIMATION = id("animations/entity/spamton_neo.animation.json");

    public SpamtonNeoModel() {
        super(id("spamton_neo"), true);
    }

    @Override
    public ResourceLocation getModelResource(SpamtonNeoEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(SpamtonNeoEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(SpamtonNeoEntity animatable) {
        return ANIMATION;
    }

    @Override
    public void setCustomAnimations(SpamtonNeoEntity animatable, long instanceId, AnimationState<SpamtonNeoEntity> state) {
        super.setCustomAnimations(animatable, instanceId, state);
        // Adding the partial tick to f_19797_ lets the waves move smoothly between ticks. idleTime
        // is the slow clock and pulse the faster one.
        float age = (float) animatable.f_19797_ + state.getPartialTick();
        float idleTime = age * 0.09F;
        float pulse = age * 0.22F;
        int attack = animatable.getAttack();
        float attackTick = animatable.getAttackTick() + state.getPartialTick();
        int resistance = animatable.getResistanceState();
        // Visibility is set again every frame, so bones are restored here before the attack and
        // resistance toggles below run.
        show("head", true);
        show("hair", true);
        show("nose", true);
        show("jaw", true);
        // Idle layer. The attack 2 and resistance branches later overwrite some of these bones, so
        // edits here only show while those branches leave the bone alone.
        setPosition("root", 0.0F, Mth.m_14031_(idleTime) * 0.9F, 0.0F);
        rotate("body", Mth.m_14031_(idleTime * 0.63F) * 1.7F, Mth.m_14031_(idleTime * 0.47F) * 2.0F, Mth.m_14031_(idleTime * 0.79F) * 1.3F);
        setPosition("body", 0.0F, 0.0F, 0.0F);
        // Math.max drops negative wave values, so the jaw only opens in the positive X direction.
        // Attacks 5 and 2 replace this with a wider base opening of 27 or 13 degrees.
        float mouth = Math.max(0.0F, Mth.m_14031_(pulse)) * 6.0F;
        if (attack == 5) {
            mouth = 27.0F + Mth.m_14031_(pulse * 1.7F) * 8.0F;
        }
        if (attack == 2) {
            mouth = 13.0F + Mth.m_14031_(pulse * 1.4F) * 5.0F;
        }
        rotate("jaw", mouth, 0.0F, 0.0F);
        rotate("hair", Mth.m_14031_(idleTime * 0.72F + 0.35F) * 1.4F, Mth.m_14031_(idleTime * 0.51F) * 2.2F, Mth.m_14031_(idleTime * 0.88F) * 1.8F);
        float wingFlap = -7.0F + Mth.m_14031_(idleTime * 1.35F) * 9.0F;
        // The right wing mirrors the left wing's expression with a 0.85 phase shift, so the wings
        // flap with opposite sign and slightly out of step.
        float signedWingFlap = 7.0F - Mth.m_14031_(idleTime * 1.35F + 0.85F) * 9.0F;
        rotate("leftWing", Mth.m_14031_(idleTime * 0.8F) * 3.0F, wingFlap, -4.0F + Mth.m_14031_(idleTime) * 3.0F);
        rotate("rightWing", Mth.m_14031_(idleTime * 0.8F + 0.7F) * 3.0F, signedWingFlap, 4.0F - Mth.m_14031_(idleTime + 0.4F) * 3.0F);
        float legSwing = Mth.m_14031_(idleTime * 0.72F) * 6.0F;
        rotate("leftUpperLeg", 8.0F + legSwing, 0.0F, -4.0F);
        rotate("rightUpperLeg", -4.0F - legSwing, 0.0F, 4.0F);
        rotate("leftLowerLeg", 10.0F + Mth.m_14031_(idleTime * 0.72F + 0.9F) * 7.0F, 0.0F, 0.0F);
        rotate("rightLowerLeg", 7.0F + Mth.m_14031_(idleTime * 0.72F + 2.2F) * 7.0F, 0.0F, 0.0F);
        rotate("leftFoot", -4.0F + Mth.m_14031_(idleTime * 0.72F + 1.2F) * 5.0F, 0.0F, 0.0F);
        rotate("rightFoot", -4.0F + Mth.m_14031_(idleTime * 0.72F + 2.6F) * 5.0F, 0.0F, 0.0F);
        // The raised arms below subtract 0.55 of lookPitch. For example, a lookPitch of 20 gives
        // 76 - 11 = 65 degrees.
        float lookPitch = Mth.m_14036_(animatable.m_146909_(), -55.0F, 55.0F);
        // Attacks 2, 4 and 5 raise both arms, and attacks 0, 1 and 3 raise only the left arm. Any
        // other value leaves both arms in the puppet sway.
        boolean twoHandedPose = attack == 2
                || attack == 5
                || attack == 4;
        boolean oneHandedCannon = attack == 0
                || attack == 1
                || attack == 3;
        boolean phoneInHand = attack == 4;
        show("leftPhone", phoneInHand);
        show("rightPhone", phoneInHand);
        float leftPuppet = Mth.m_14031_(idleTime * 1.28F + 0.25F);
        float rightPuppet = Mth.m_14031_(idleTime * 1.13F + 2.35F);
        float leftArmTarget = 4.0F + leftPuppet * 12.0F;
        float rightArmTarget = 3.0F + rightPuppet * 12.0F;
        // Free arms use rotateFromInitial, so the sway stays relative to the rest angle. Raised
        // arms use rotate, which sets absolute angles.
        if (!twoHandedPose && !oneHandedCannon) {
            rotateFromInitial("leftUpperArm", leftArmTarget, leftPuppet * 4.5F, leftPuppet * 7.0F);
        } else {
            rotate("leftUpperArm", 76.0F - lookPitch * 0.55F, oneHandedCannon ? -8.0F : 0.0F, -11.0F);
        }
        if (twoHandedPose) {
            rotate("rightUpperArm", 76.0F - lookPitch * 0.55F, 0.0F, 11.0F);
        } else {
            rotateFromInitial("rightUpperArm", rightArmTarget, rightPuppet * -4.5F, rightPuppet * -7.0F);
        }
        rotate("leftLowerArm", twoHandedPose || oneHandedCannon ? 9.0F + Mth.m_14031_(pulse) * 3.0F : -7.0F + Mth.m_14031_(idleTime * 1.42F + 1.3F) * 10.0F, leftPuppet * -2.0F, leftPuppet * 3.0F);
        rotate("rightLowerArm", twoHandedPose ? 9.0F + Mth.m_14031_(pulse + 0.6F) * 3.0F : 6.0F + Mth.m_14031_(idleTime * 1.31F + 3.0F) * 10.0F, rightPuppet * 2.0F, rightPuppet * -3.0F);
        rotate("leftHand", twoHandedPose ? Mth.m_14031_(pulse * 1.2F) * 8.0F : 0.0F, 0.0F, Mth.m_14031_(idleTime * 1.4F) * 5.0F);
        rotate("rightHand", twoHandedPose ? Mth.m_14031_(pulse * 1.2F + 1.0F) * 8.0F : 0.0F, 0.0F, -Mth.m_14031_(idleTime * 1.4F + 0.5F) * 5.0F);
        // Attack 2 overrides the idle body and both upper arms with a pull driven by attackTick
        // rather than age.
        if (attack == 2) {
            float pull = Mth.m_14031_(attackTick * 0.24F);
            rotate("body", -pull * 8.5F, 0.0F, pull * 2.5F);
            setPosition("body", 0.0F, Math.abs(pull) * 0.8F, pull * 1.7F);
            rotate("leftUpperArm", 88.0F - lookPitch * 0.45F + pull * 9.0F, -6.0F, -14.0F);
            rotate("rightUpperArm", 88.0F - lookPitch * 0.45F + pull * 9.0F, 6.0F, 14.0F);
        }
        show("heartSocket", attack == 2);
        // Each of the ten wire bones, wire0 to wire9, is phased 0.73 further along, so the wires
        // ripple instead of moving together. wireId % 3 cycles the Y amplitude through 2.2, 3.2
        // and 4.2.
        int wireId = 0;
        while (wireId < 10) {
            float wirePhase = idleTime * 1.25F + wireId * 0.73F;
            rotate("wire" + wireId, Mth.m_14031_(wirePhase * 0.7F) * 1.8F, Mth.m_14031_(wirePhase) * (2.2F + wireId % 3), Mth.m_14089_(wirePhase * 0.83F) * 1.5F);
            // A cut wire stays hidden. In resistance state 2 with stringsBlink set, the other
            // wires blink too. Because + binds before &, the test is (f_19797_ / 3 + wireId) & 1.
            // At f_19797_ 7 this is (2 + wireId) & 1, which shows even wires and hides odd ones;
            // the set swaps whenever f_19797_ / 3 changes.
            boolean visible = !animatable.isStringCut(wireId);
            if (resistance == 2 && animatable.stringsBlink()) {
                visible = visible && (animatable.f_19797_ / 3 + wireId & 1) == 0;
            }
            show("wire" + wireId, visible);
            wireId++;
        }
        show("deadEyes", resistance == 4);
        // The resistance branches run last, so they override the idle and attack values on every
        // bone they set. Bones they skip, such as the legs and jaw in states 1 and 2, keep their
        // earlier values.
        if (resistance == 1) {
            float noNoKnees = Mth.m_14031_(age * 1.65F) * 3.2F;
            setPosition("root", noNoKnees * 0.12F, Mth.m_14031_(age * 0.21F) * 0.35F, 0.0F);
            rotate("body", 0.0F, noNoKnees, -noNoKnees * 0.45F);
            rotateFromInitial("leftUpperArm", 8.0F + noNoKnees, -2.0F, -5.0F);
            rotateFromInitial("rightUpperArm", 8.0F - noNoKnees, 2.0F, 5.0F);
            rotateFromInitial("leftLowerArm", -4.0F, 0.0F, -2.0F);
            rotateFromInitial("rightLowerArm", 4.0F, 0.0F, 2.0F);
            rotateFromInitial("leftHand", 0.0F, 0.0F, -2.0F);
            rotateFromInitial("rightHand", 0.0F, 0.0F, 2.0F);
        } else if (resistance == 2) {
            float threeKnees = Mth.m_14031_(age * 0.075F);
            setPosition("root", 0.0F, 1.2F + threeKnees * 0.35F, 0.0F);
            rotate("body", 8.0F, threeKnees * 2.0F, threeKnees * 1.2F);
            rotateFromInitial("leftUpperArm", 3.0F + threeKnees * 3.0F, threeKnees, threeKnees * 2.0F);
            rotateFromInitial("rightUpperArm", 3.0F - threeKnees * 3.0F, -threeKnees, -threeKnees * 2.0F);
            rotateFromInitial("leftLowerArm", -3.0F + threeKnees * 2.0F, 0.0F, -1.0F);
            rotateFromInitial("rightLowerArm", 3.0F - threeKnees * 2.0F, 0.0F, 1.0F);
            rotateFromInitial("leftHand", 0.0F, 0.0F, -threeKnees * 2.0F);
            rotateFromInitial("rightHand", 0.0F, 0.0F, threeKnees * 2.0F);
        } else if (resistance == 3) {
            applyFrozenDeathPose();
        } else if (resistance == 4) {
            applyFrozenDeathPose();
            // fall is 1 once isFallenLanded is true. Otherwise it is (getResistanceTick plus the
            // partial tick) / 12, passed through m_14036_ with 0 and 1.
            float fall = animatable.isFallenLanded() ? 1.0F : Mth.m_14036_((animatable.getResistanceTick() + state.getPartialTick()) / 12.0F, 0.0F, 1.0F);
            // cubic ease-out of the fall progress
            float easedFall = 1.0F - (1.0F - fall) * (1.0F - fall) * (1.0F - fall);
            // For example, fall 0.5 gives easedFall 1 - 0.125 = 0.875, so the root is raised 5.25
            // and pitched 78.75 degrees.
            setPosition("root", 0.0F, 6.0F * easedFall, 0.0F);
            rotate("root", 90.0F * easedFall, 0.0F, Mth.m_14031_(fall * (float) Math.PI) * 4.0F);
            rotateFromInitial("leftUpperArm", 8.0F + 18.0F * easedFall, 0.0F, -8.0F - 7.0F * easedFall);
            rotateFromInitial("rightUpperArm", 8.0F + 14.0F * easedFall, 0.0F, 8.0F + 5.0F * easedFall);
        }
    }

    /**
     * Sets root, body, head, jaw, hair, wings, arms, hands, legs and feet to fixed values, which
     * wipes out the idle and attack motion. The wires are not touched, so they keep the sway set
     * earlier in the frame.
     */
    private void applyFrozenDeathPose() {
        setPosition("root", 0.0F, 0.0F, 0.0F);
        setPosition("body", 0.0F, 0.0F, 0.0F);
        rotate("root", 0.0F, 0.0F, 0.0F);
        rotate("body", 0.0F, 0.0F, 0.0F);
        rotate("head", 0.0F, 0.0F, 0.0F);
        rotate("jaw", 0.0F, 0.0F, 0.0F);
        rotate("hair", 0.0F, 0.0F, 0.0F);
        rotate("leftWing", 0.0F, -7.0F, -4.0F);
        rotate("rightWing", 0.0F, 7.0F, 4.0F);
        rotateFromInitial("leftUpperArm", 8.0F, 0.0F, -8.0F);
        rotateFromInitial("rightUpperArm", 8.0F, 0.0F, 8.0F);
        rotateFromInitial("leftLowerArm", 0.0F, 0.0F, 0.0F);
        rotateFromInitial("rightLowerArm", 0.0F, 0.0F, 0.0F);
        rotateFromInitial("leftHand", 0.0F, 0.0F, 0.0F);
        rotateFromInitial("rightHand", 0.0F, 0.0F, 0.0F);
        rotate("leftUpperLeg", 0.0F, 0.0F, -2.0F);
        rotate("rightUpperLeg", 0.0F, 0.0F, 2.0F);
        rotate("leftLowerLeg", 0.0F, 0.0F, 0.0F);
        rotate("rightLowerLeg", 0.0F, 0.0F, 0.0F);
        rotate("leftFoot", 0.0F, 0.0F, 0.0F);
        rotate("rightFoot", 0.0F, 0.0F, 0.0F);
    }

    /**
     * Replaces the bone's rotation with absolute angles, converting degrees by π/180 (90 degrees
     * becomes about 1.571). A bone name missing from the geometry is skipped, so a renamed bone
     * simply stops moving.
     */
    private void rotate(String bone, float xDegrees, float yDegrees, float zDegrees) {
        GeoBone target = getBone(bone).orElse(null);
        if (target == null) {
            return;
        }
        target.setRotX(xDegrees * ((float) Math.PI / 180.0F));
        target.setRotY(yDegrees * ((float) Math.PI / 180.0F));
        target.setRotZ(zDegrees * ((float) Math.PI / 180.0F));
    }

    /**
     * Adds the offsets, converted to radians, to the rotation stored in the bone's initial
     * snapshot. Because it builds on the snapshot and not the current value, calling it twice in a
     * frame does not accumulate.
     */
    private void rotateFromInitial(String bone, float xDegrees, float yDegrees, float zDegrees) {
        GeoBone target = getBone(bone).orElse(null);
        if (target == null) {
            return;
        }
        BoneSnapshot snapshot = target.getInitialSnapshot();
        target.setRotX(snapshot.getRotX() + xDegrees * ((float) Math.PI / 180.0F));
        target.setRotY(snapshot.getRotY() + yDegrees * ((float) Math.PI / 180.0F));
        target.setRotZ(snapshot.getRotZ() + zDegrees * ((float) Math.PI / 180.0F));
    }

    private void setPosition(String bone, float x, float y, float z) {
        GeoBone target = getBone(bone).orElse(null);
        if (target == null) {
            return;
        }
        target.setPosX(x);
        target.setPosY(y);
        target.setPosZ(z);
    }

    /**
     * A missing bone is ignored, as in the other helpers.
     */
    private void show(String bone, boolean visible) {
        GeoBone target = getBone(bone).orElse(null);
        if (target != null) {
            target.setHidden(!visible);
        }
    }

    /**
     * All resources resolve under the chaotic_spells namespace.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("chaotic_spells", path);
    }
}
