// Stand-in for Minecraft's PlayerInfo (not the real class): only the members this mod calls.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.GameType;

public class PlayerInfo {
    private final UUID id;
    private GameType gameMode = GameType.SURVIVAL;

    public PlayerInfo(UUID id) {
        this.id = id;
    }

    public GameType gameMode() {
        return gameMode;
    }

    public void setGameMode(GameType mode) {
        gameMode = mode;
    }

    public ResourceLocation m_105337_() {
        return DefaultPlayerSkin.m_118627_(id);
    }
}
