// Stand-in for playerAnimator's KeyframeAnimation (not the real class): only the members this mod calls.
package dev.kosmx.playerAnim.core.data;

public class KeyframeAnimation {
    public static class AnimationBuilder {
    }
    public static class StateCollection {
    }
}
