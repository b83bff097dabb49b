// Stand-in for Minecraft's ClientGamePacketListener (not the real class): only the members this mod calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
