/*
 * Sends a duration in ticks to the client, where ClientSnowgraveStorm.start is called with it on
 * the main thread.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientSnowgraveStorm;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Starts the client's Snowgrave storm overlay for duration ticks.
 */
public record PacketSnowgraveStorm(int duration) {
    public static void encode(PacketSnowgraveStorm message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.duration);
    }

    public static PacketSnowgraveStorm decode(FriendlyByteBuf buffer) {
        // Must read the single value that encode writes.
        return new PacketSnowgraveStorm(buffer.m_130242_());
    }

    public static void handle(PacketSnowgraveStorm message, Supplier<NetworkEvent.Context> context) {
        // The nested supplier keeps ClientSnowgraveStorm unloaded on a dedicated server; the
        // packet is marked handled on whichever side receives it.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientSnowgraveStorm.start(message.duration)));
        context.get().setPacketHandled(true);
    }
}
