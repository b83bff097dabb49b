/*
 * Sends a tick count to the client, which stores it through ClientShockState.set on the main
 * thread.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientShockState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Tells a frozen player how many ticks the Ice Shock freeze lasts; 0 ends it.
 */
public record PacketShockState(int ticks) {
    public static void encode(PacketShockState message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.ticks);
    }

    public static PacketShockState decode(FriendlyByteBuf buffer) {
        // Must read the single value that encode writes.
        return new PacketShockState(buffer.m_130242_());
    }

    public static void handle(PacketShockState message, Supplier<NetworkEvent.Context> context) {
        // Runs only on a physical client; every count, including 0, is passed on untouched, so
        // what 0 does is decided inside ClientShockState.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientShockState.set(message.ticks)));
        context.get().setPacketHandled(true);
    }
}
