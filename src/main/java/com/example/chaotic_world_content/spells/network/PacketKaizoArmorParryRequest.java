/*
 * A client-to-server request with no payload that asks the server to run
 * RoaringKnightArmorEvents.tryActivateKaizoParry for the player who sent it.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorEvents;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record PacketKaizoArmorParryRequest() {
    /**
     * The record has no fields, so nothing is written and decode just builds a fresh instance; the
     * packet id alone carries the request.
     */
    public static void encode(PacketKaizoArmorParryRequest message, FriendlyByteBuf buffer) {
    }

    public static PacketKaizoArmorParryRequest decode(FriendlyByteBuf buffer) {
        return new PacketKaizoArmorParryRequest();
    }

    public static void handle(PacketKaizoArmorParryRequest message, Supplier<NetworkEvent.Context> context) {
        // The sender is captured before queuing. It is null when the packet did not come from a
        // client player, and in that case the queued task does nothing.
        ServerPlayer player = context.get().getSender();
        context.get().enqueueWork(() -> {
            if (player != null) {
                RoaringKnightArmorEvents.tryActivateKaizoParry(player);
            }
        });
        // The packet is marked handled immediately, before the queued task runs on the main
        // thread.
        context.get().setPacketHandled(true);
    }
}
