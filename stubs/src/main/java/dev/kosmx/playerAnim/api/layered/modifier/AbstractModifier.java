// Stand-in for playerAnimator's AbstractModifier (not the real class): base of the layer modifiers.
package dev.kosmx.playerAnim.api.layered.modifier;

public class AbstractModifier {
}
