// Stand-in for playerAnimator's KeyframeAnimation (not the real class): per-limb bend keyframes, copied and rebuilt by the builder.
package dev.kosmx.playerAnim.core.data;

import java.util.ArrayList;
import java.util.List;

import dev.kosmx.playerAnim.core.util.Ease;

public class KeyframeAnimation {
    private final StateCollection rightLeg;
    private final StateCollection leftLeg;
    private final StateCollection leftArm;

    public KeyframeAnimation(StateCollection rightLeg, StateCollection leftLeg, StateCollection leftArm) {
        this.rightLeg = rightLeg;
        this.leftLeg = leftLeg;
        this.leftArm = leftArm;
    }

    public AnimationBuilder mutableCopy() {
        return new AnimationBuilder(rightLeg.copy(), leftLeg.copy(), leftArm.copy());
    }

    public static class AnimationBuilder {
        public final StateCollection rightLeg;
        public final StateCollection leftLeg;
        public final StateCollection leftArm;

        public AnimationBuilder(StateCollection rightLeg, StateCollection leftLeg, StateCollection leftArm) {
            this.rightLeg = rightLeg;
            this.leftLeg = leftLeg;
            this.leftArm = leftArm;
        }

        public KeyframeAnimation build() {
            return new KeyframeAnimation(rightLeg, leftLeg, leftArm);
        }
    }

    public static class StateCollection {
        public final State bend;
        public final State bendDirection;
        private final boolean bendable;

        public StateCollection(boolean bendable) {
            this(bendable, new State(), new State());
        }

        private StateCollection(boolean bendable, State bend, State bendDirection) {
            this.bendable = bendable;
            this.bend = bend;
            this.bendDirection = bendDirection;
        }

        public boolean isBendable() {
            return bendable;
        }

        StateCollection copy() {
            return new StateCollection(bendable, bend.copy(), bendDirection.copy());
        }

        public static class State {
            private final List<KeyFrame> keyFrames = new ArrayList<>();

            /**
             * This stub ignores rotate and always returns true, whereas playerAnimator also
             * applies the rotate count to the keyframe.
             */
            public boolean addKeyFrame(int tick, float value, Ease ease, int rotate, boolean degrees) {
                keyFrames.add(new KeyFrame(tick, degrees ? (float) Math.toRadians(value) : value, ease));
                return true;
            }

            public List<KeyFrame> getKeyFrames() {
                return keyFrames;
            }

            State copy() {
                State copy = new State();
                copy.keyFrames.addAll(keyFrames);
                return copy;
            }
        }
    }

    public record KeyFrame(int tick, float value, Ease ease) {
    }
}
