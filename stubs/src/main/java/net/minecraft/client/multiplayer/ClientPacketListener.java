// Stand-in for Minecraft's ClientPacketListener (not the real class): only the members this mod calls.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientPacketListener {
    private final Map<UUID, PlayerInfo> playerInfos = new HashMap<>();

    public PlayerInfo m_104949_(UUID id) {
        return playerInfos.get(id);
    }
}
