// Stand-in for Minecraft's ClientboundLevelChunkWithLightPacket (not the real class): only the members this mod calls.
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ClientboundLevelChunkWithLightPacket implements Packet<ClientGamePacketListener> {
    private final LevelChunk chunk;

    public ClientboundLevelChunkWithLightPacket(LevelChunk chunk, LevelLightEngine light, BitSet skyLight, BitSet blockLight) {
        this.chunk = chunk;
    }

    @Override
    public String toString() {
        return "LevelChunkWithLight " + chunk;
    }
}
