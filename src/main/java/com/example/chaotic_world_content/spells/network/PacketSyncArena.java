/*
 * Sends the arena's remaining ticks to a client, which passes them to ClientArena.sync on the main
 * thread.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientArena;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Ticks left in The Final Breath arena for a participant; 0 ends the arena on their side.
 */
public record PacketSyncArena(int ticksLeft) {
    public static void encode(PacketSyncArena message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.ticksLeft);
    }

    public static PacketSyncArena decode(FriendlyByteBuf buffer) {
        // Must read the single value that encode writes.
        return new PacketSyncArena(buffer.m_130242_());
    }

    public static void handle(PacketSyncArena message, Supplier<NetworkEvent.Context> context) {
        // Runs on the client only; the value goes through unchanged, so 0 reaches ClientArena.sync
        // like any other count.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientArena.sync(message.ticksLeft)));
        context.get().setPacketHandled(true);
    }
}
