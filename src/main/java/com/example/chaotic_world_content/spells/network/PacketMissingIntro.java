package com.example.chaotic_world_content.spells.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Broken Script intro signal. It has no payload and no client intro code exists yet, so the
 * receiver only marks it handled.
 */
public record PacketMissingIntro() {
    public static void encode(PacketMissingIntro message, FriendlyByteBuf buffer) {
    }

    public static PacketMissingIntro decode(FriendlyByteBuf buffer) {
        return new PacketMissingIntro();
    }

    public static void handle(PacketMissingIntro message, Supplier<NetworkEvent.Context> context) {
        context.get().setPacketHandled(true);
    }
}
