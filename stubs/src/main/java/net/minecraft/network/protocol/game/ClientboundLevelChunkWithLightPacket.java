// Stand-in for Minecraft's ClientboundLevelChunkWithLightPacket (not the real class): only the members this mod calls.
package net.minecraft.network.protocol.game;

public class ClientboundLevelChunkWithLightPacket {
}
