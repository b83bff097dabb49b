// Stand-in for Minecraft's ServerGamePacketListenerImpl (not the real class): only the members this mod calls.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

import standin.HostLog;

public class ServerGamePacketListenerImpl {
    public void m_9829_(Packet<?> packet) {
        HostLog.log("packet", "vanilla " + packet.getClass().getSimpleName());
    }
}
