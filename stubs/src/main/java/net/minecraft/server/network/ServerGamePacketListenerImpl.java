// Stand-in for Minecraft's ServerGamePacketListenerImpl (not the real class): only the members this mod calls.
package net.minecraft.server.network;

public class ServerGamePacketListenerImpl {
}
