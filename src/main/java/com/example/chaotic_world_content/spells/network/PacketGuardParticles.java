/*
 * Carries one particle burst to the client: a registry id, a position, a count, a spread for each
 * axis and a speed. The whole decoded record goes to ClientSpellParticles.guardParticles on the
 * client thread.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.client.ClientSpellParticles;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * The guard particles for their own player, named by registry id, with the fields of vanilla's
 * particle packet.
 */
public record PacketGuardParticles(
        ResourceLocation particleId,
        double x,
        double y,
        double z,
        int count,
        double xDist,
        double yDist,
        double zDist,
        double speed
) {
    /**
     * The field order here is the wire format: id, three position doubles, count, three spread
     * doubles, then speed. Decode reads them in exactly this order, so reordering one side alone
     * misreads every field after the change.
     */
    public static void encode(PacketGuardParticles msg, FriendlyByteBuf buf) {
        buf.m_130085_(msg.particleId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.m_130130_(msg.count);
        buf.writeDouble(msg.xDist);
        buf.writeDouble(msg.yDist);
        buf.writeDouble(msg.zDist);
        buf.writeDouble(msg.speed);
    }

    public static PacketGuardParticles decode(FriendlyByteBuf buf) {
        return new PacketGuardParticles(
                buf.m_130281_(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.m_130242_(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble(),
                buf.readDouble()
        );
    }

    public static void handle(PacketGuardParticles msg, Supplier<NetworkEvent.Context> ctx) {
        // The record reaches the client code unchanged, with the id still a ResourceLocation; on a
        // dedicated server nothing runs.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientSpellParticles.guardParticles(msg)));
        ctx.get().setPacketHandled(true);
    }
}
