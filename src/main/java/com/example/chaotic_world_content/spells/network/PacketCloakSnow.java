/*
 * Carries one entity id to the client, which hands it to ClientSpellParticles.cloakSnow on the
 * main thread.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientSpellParticles;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Snow around the wearer of a visible White Cloak, sent every 2 ticks to everyone tracking it.
 */
public record PacketCloakSnow(int entityId) {
    public static void encode(PacketCloakSnow message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.entityId);
    }

    public static PacketCloakSnow decode(FriendlyByteBuf buffer) {
        // Must read the single value that encode writes.
        return new PacketCloakSnow(buffer.m_130242_());
    }

    public static void handle(PacketCloakSnow message, Supplier<NetworkEvent.Context> context) {
        // The doubly nested lambda keeps ClientSpellParticles from loading on a dedicated server,
        // where this call does nothing; the packet is marked handled either way.
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientSpellParticles.cloakSnow(message.entityId)));
        context.get().setPacketHandled(true);
    }
}
