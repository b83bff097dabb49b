// Stand-in for playerAnimator's FirstPersonMode (not the real class): only the members this mod calls.
package dev.kosmx.playerAnim.api.firstPerson;

public enum FirstPersonMode {
    NONE
}
