// Stand-in for playerAnimator's Ease (not the real class): only the members this mod calls.
package dev.kosmx.playerAnim.core.util;

public enum Ease {
    INOUTSINE
}
