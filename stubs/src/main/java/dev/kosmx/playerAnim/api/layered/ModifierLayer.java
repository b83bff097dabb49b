// Stand-in for playerAnimator's ModifierLayer (not the real class): only the members this mod calls.
package dev.kosmx.playerAnim.api.layered;

public class ModifierLayer<T> {
}
