// Stand-in for playerAnimator's LeftHandedHelperModifier (not the real class): only the members this mod calls.
package dev.kosmx.playerAnim.minecraftApi.layers;

public class LeftHandedHelperModifier {
}
