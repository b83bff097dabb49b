// Stand-in for Minecraft's AbstractClientPlayer (not the real class): only the members this mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class AbstractClientPlayer extends Player {
    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
    }

    /** As the game's: a client's player is a spectator when the client's player list says so. */
    @Override
    public boolean m_5833_() {
        PlayerInfo info = Minecraft.m_91087_().m_91403_().m_104949_(m_20148_());
        return info != null && info.gameMode() == GameType.SPECTATOR;
    }

    public ResourceLocation m_108560_() {
        return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    }
}
