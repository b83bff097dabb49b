/*
 * A server-to-client message that hands a player UUID and a duration to
 * DeltarunePlayerAnimations.start on the client's main thread.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.client.DeltarunePlayerAnimations;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PacketPirouetteAnimation(UUID playerId, int duration) {
    public static void encode(PacketPirouetteAnimation message, FriendlyByteBuf buffer) {
        // The UUID is written first and the duration second; decode reads them back in the same
        // order.
        buffer.m_130077_(message.playerId);
        buffer.m_130130_(message.duration);
    }

    public static PacketPirouetteAnimation decode(FriendlyByteBuf buffer) {
        return new PacketPirouetteAnimation(buffer.m_130259_(), buffer.m_130242_());
    }

    public static void handle(PacketPirouetteAnimation message, Supplier<NetworkEvent.Context> context) {
        // The call is limited to the physical client through DistExecutor, which defers loading
        // DeltarunePlayerAnimations so a dedicated server never touches it.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> DeltarunePlayerAnimations.start(message.playerId, message.duration)));
        context.get().setPacketHandled(true);
    }
}
