/*
 * A server-to-client message carrying one int code, which is passed unchanged to
 * ClientKaizoEffects.start on the client's main thread.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.client.roaring.kaizo.ClientKaizoEffects;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record PacketKaizoVisual(int visual) {
    /**
     * The codes 1 to 5 are the named values. encode and decode pass any int through, so an
     * unlisted value still reaches ClientKaizoEffects.start.
     */
    public static final int SWOON = 1;
    public static final int NOVA_FINISH = 2;
    public static final int PHASE_TWO_MANA_CUT = 3;
    public static final int PHASE_TWO_MANA_SEVERED = 4;
    public static final int PHASE_TWO_MANA_RESTORED = 5;

    public static void encode(PacketKaizoVisual packet, FriendlyByteBuf buffer) {
        // Exactly one int is written here, and decode reads one int back; the two sides must stay
        // symmetric.
        buffer.m_130130_(packet.visual);
    }

    public static PacketKaizoVisual decode(FriendlyByteBuf buffer) {
        return new PacketKaizoVisual(buffer.m_130242_());
    }

    public static void handle(PacketKaizoVisual packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> ClientKaizoEffects.start(packet.visual));
        context.get().setPacketHandled(true);
    }
}
