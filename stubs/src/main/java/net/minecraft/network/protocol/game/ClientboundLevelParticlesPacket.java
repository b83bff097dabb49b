// Stand-in for Minecraft's ClientboundLevelParticlesPacket (not the real class): only the members this mod calls.
package net.minecraft.network.protocol.game;

public class ClientboundLevelParticlesPacket {
}
