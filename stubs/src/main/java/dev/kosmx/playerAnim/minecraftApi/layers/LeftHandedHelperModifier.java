// Stand-in for playerAnimator's LeftHandedHelperModifier (not the real class): mirroring for left-handed players does nothing here.
package dev.kosmx.playerAnim.minecraftApi.layers;

import net.minecraft.world.entity.player.Player;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;

public class LeftHandedHelperModifier extends AbstractModifier {
    private final Player player;

    public LeftHandedHelperModifier(Player player) {
        this.player = player;
    }
}
