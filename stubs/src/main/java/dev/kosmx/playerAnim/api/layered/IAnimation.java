// Stand-in for playerAnimator's IAnimation (not the real class): only the members this mod calls.
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
}
