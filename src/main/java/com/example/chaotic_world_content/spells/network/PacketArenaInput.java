package com.example.chaotic_world_content.spells.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server arena input. It has no payload, and ArenaManager takes no input, so the server
 * only marks it handled.
 */
public record PacketArenaInput() {
    public static void encode(PacketArenaInput message, FriendlyByteBuf buffer) {
    }

    public static PacketArenaInput decode(FriendlyByteBuf buffer) {
        return new PacketArenaInput();
    }

    public static void handle(PacketArenaInput message, Supplier<NetworkEvent.Context> context) {
        context.get().setPacketHandled(true);
    }
}
