/*
 * Sends a lock length in ticks and a focus entity id to the client, which calls
 * ClientViewLock.lock with them. The wire format matches PacketLaserLock field for field.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientViewLock;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Holds the receiving player's view on the entity with focusEntityId for ticks. SnowgraveRuntime
 * sends (0, -1) to release it.
 */
public record PacketSnowgraveLock(int ticks, int focusEntityId) {
    public static void encode(PacketSnowgraveLock message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.ticks);
        buffer.m_130130_(message.focusEntityId);
    }

    public static PacketSnowgraveLock decode(FriendlyByteBuf buffer) {
        // The two reads fill ticks and then focusEntityId, because Java evaluates arguments left
        // to right; swapping encode's writes would swap the fields.
        return new PacketSnowgraveLock(buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(PacketSnowgraveLock message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientViewLock.lock(message.ticks, message.focusEntityId)));
        context.get().setPacketHandled(true);
    }
}
