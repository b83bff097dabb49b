/*
 * Sends a tick count to a client, which passes it unchanged to ClientArena.deathSorrowsOverlay on
 * the main thread.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientArena;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Shows the Death Sorrows overlay to a participant for ticks; 0 clears it.
 */
public record PacketDeathSorrowsOverlay(int ticks) {
    public static void encode(PacketDeathSorrowsOverlay message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.ticks);
    }

    public static PacketDeathSorrowsOverlay decode(FriendlyByteBuf buffer) {
        // Must read the single value that encode writes.
        return new PacketDeathSorrowsOverlay(buffer.m_130242_());
    }

    public static void handle(PacketDeathSorrowsOverlay message, Supplier<NetworkEvent.Context> context) {
        // Runs only on a physical client; the nested supplier keeps ClientArena unloaded on a
        // dedicated server, and the packet is still marked handled there.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientArena.deathSorrowsOverlay(message.ticks)));
        context.get().setPacketHandled(true);
    }
}
