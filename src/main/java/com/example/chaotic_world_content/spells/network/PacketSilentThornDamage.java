/*
 * A server-to-client message with a single float, which ClientSilentThornDamage.apply receives on
 * the client's main thread.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientSilentThornDamage;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sends a health value to the client for silent thorn damage.
 */
public record PacketSilentThornDamage(float health) {
    public static void encode(PacketSilentThornDamage message, FriendlyByteBuf buffer) {
        // A single float is written and read back; encode and decode must stay in step.
        buffer.writeFloat(message.health);
    }

    public static PacketSilentThornDamage decode(FriendlyByteBuf buffer) {
        return new PacketSilentThornDamage(buffer.readFloat());
    }

    public static void handle(PacketSilentThornDamage message, Supplier<NetworkEvent.Context> context) {
        // DistExecutor limits the call to the physical client and defers loading
        // ClientSilentThornDamage, so a dedicated server never resolves that class.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientSilentThornDamage.apply(message.health)));
        context.get().setPacketHandled(true);
    }
}
