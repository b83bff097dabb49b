// Stand-in for playerAnimator's PlayerAnimationRegistry (not the real class): only the members this mod calls.
package dev.kosmx.playerAnim.minecraftApi;

public class PlayerAnimationRegistry {
}
