// Stand-in for playerAnimator's AnimationApplier (not the real class): only the members this mod calls.
package dev.kosmx.playerAnim.impl.animation;

public class AnimationApplier {
}
