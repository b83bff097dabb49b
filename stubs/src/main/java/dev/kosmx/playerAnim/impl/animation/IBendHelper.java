// Stand-in for playerAnimator's IBendHelper (not the real class): only the members this mod calls.
package dev.kosmx.playerAnim.impl.animation;

public class IBendHelper {
}
