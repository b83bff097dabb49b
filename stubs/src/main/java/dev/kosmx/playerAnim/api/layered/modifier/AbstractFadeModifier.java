// Stand-in for playerAnimator's AbstractFadeModifier (not the real class): only the members this mod calls.
package dev.kosmx.playerAnim.api.layered.modifier;

public class AbstractFadeModifier {
}
