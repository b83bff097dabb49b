// Stand-in for Minecraft's ClientPacketListener (not the real class): only the members this mod calls.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.level.GameType;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfos = new HashMap<>();

    public PlayerInfo m_104949_(UUID id) {
        return playerInfos.get(id);
    }

    /** The game's player info packets: the players online, each with its game mode; a player gone leaves the list. */
    public void updatePlayerInfos(Map<UUID, GameType> online) {
        playerInfos.keySet().retainAll(online.keySet());
        online.forEach((id, mode) -> playerInfos.computeIfAbsent(id, PlayerInfo::new).setGameMode(mode));
    }
}
