/*
 * Sends a lock length in ticks and a focus entity id to the client, which passes both to
 * ClientViewLock.lock, the same call PacketSnowgraveLock makes.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientViewLock;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Holds the receiving player's view on the entity with focusEntityId for ticks, like
 * PacketSnowgraveLock; (0, -1) releases it.
 */
public record PacketLaserLock(int ticks, int focusEntityId) {
    /**
     * Two ints go out in this order, ticks then focus id. Decode's two reads rely on Java
     * evaluating constructor arguments left to right.
     */
    public static void encode(PacketLaserLock message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.ticks);
        buffer.m_130130_(message.focusEntityId);
    }

    public static PacketLaserLock decode(FriendlyByteBuf buffer) {
        return new PacketLaserLock(buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(PacketLaserLock message, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientViewLock.lock(message.ticks, message.focusEntityId)));
        context.get().setPacketHandled(true);
    }
}
