/*
 * Carries either a torment on/off flag or a message index to the client. Message -1 marks a state
 * packet, and handle uses the sign to choose between ClientThornTorment.setActive and showMessage.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientThornTorment;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Thorn Ring torment for a player who took the ring off: either the torment state, or one of the
 * ten torment messages (message -1 means a state packet).
 */
public record PacketThornTorment(boolean active, int message) {
    public static PacketThornTorment state(boolean active) {
        return new PacketThornTorment(active, -1);
    }

    public static PacketThornTorment message(int index) {
        return new PacketThornTorment(true, index);
    }

    public static void encode(PacketThornTorment packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.active);
        // The index is shifted up by one on the wire and back down in decode, so -1 travels as 0
        // and message 3 travels as 4.
        buffer.m_130130_(packet.message + 1);
    }

    public static PacketThornTorment decode(FriendlyByteBuf buffer) {
        return new PacketThornTorment(buffer.readBoolean(), buffer.m_130242_() - 1);
    }

    public static void handle(PacketThornTorment packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // Any negative index selects the state branch. Packets built by message() carry active
            // set to true, which the message branch ignores.
            if (packet.message < 0) {
                ClientThornTorment.setActive(packet.active);
            } else {
                ClientThornTorment.showMessage(packet.message);
            }
        }));
        context.get().setPacketHandled(true);
    }
}
