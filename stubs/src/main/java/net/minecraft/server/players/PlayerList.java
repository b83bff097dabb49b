// Stand-in for Minecraft's PlayerList (not the real class): only the members this mod calls.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Gathers a fresh list from every level's players on each call, while the game returns its
     * held list.
     */
    public List<ServerPlayer> m_11314_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) {
            players.addAll(level.m_6907_());
        }
        return players;
    }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : m_11314_()) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }
}
