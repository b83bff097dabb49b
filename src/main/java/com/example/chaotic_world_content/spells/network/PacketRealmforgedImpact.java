/*
 * Carries a world position as three doubles to the client, where
 * ClientRealmforgedImpactHandler.spawn is called with it on the main thread.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.client.relicron.ClientRealmforgedImpactHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Landing point of a Realmforged leap. Only Relicron sends it, so the client handler, which links
 * eeeabsmobs, is touched only inside the client lambda.
 */
public record PacketRealmforgedImpact(double x, double y, double z) {
    public static void encode(PacketRealmforgedImpact message, FriendlyByteBuf buffer) {
        buffer.writeDouble(message.x);
        buffer.writeDouble(message.y);
        buffer.writeDouble(message.z);
    }

    public static PacketRealmforgedImpact decode(FriendlyByteBuf buffer) {
        // The three reads fill x, y and z in argument order, matching encode's write order.
        return new PacketRealmforgedImpact(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    public static void handle(PacketRealmforgedImpact message, Supplier<NetworkEvent.Context> context) {
        // The handler class is named only inside the innermost lambda, so it is not loaded unless
        // this runs on a physical client.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientRealmforgedImpactHandler.spawn(message.x, message.y, message.z)));
        context.get().setPacketHandled(true);
    }
}
