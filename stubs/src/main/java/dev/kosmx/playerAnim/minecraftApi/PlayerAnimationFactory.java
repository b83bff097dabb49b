// Stand-in for playerAnimator's PlayerAnimationFactory (not the real class): only the members this mod calls.
package dev.kosmx.playerAnim.minecraftApi;

public class PlayerAnimationFactory {
}
