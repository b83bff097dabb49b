/*
 * Carries a list of spell id strings from client to server and stores it on the Taskontrol ring
 * that the sender has equipped.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.unstable.TaskontrolRingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server copy of the Taskontrol screen's selection, written to the sender's ring.
 */
public record PacketTaskontrolSelection(List<String> ids) {
    /**
     * The wire format is a count followed by that many strings. Decode loops over the count, so an
     * empty list sends just 0.
     */
    public static void encode(PacketTaskontrolSelection message, FriendlyByteBuf buffer) {
        buffer.m_130130_(message.ids.size());
        for (String id : message.ids) {
            buffer.m_130070_(id);
        }
    }

    public static PacketTaskontrolSelection decode(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ids.add(buffer.m_130277_());
        }
        return new PacketTaskontrolSelection(ids);
    }

    public static void handle(PacketTaskontrolSelection message, Supplier<NetworkEvent.Context> context) {
        // The sender is read on the network thread and captured for the queued work; it is null
        // when the packet arrives on the client, and then the work returns early.
        ServerPlayer player = context.get().getSender();
        context.get().enqueueWork(() -> {
            if (player == null) {
                return;
            }
            // With no ring equipped the Optional is empty and nothing is stored.
            TaskontrolRingItem.getEquippedRing(player).ifPresent(ring -> TaskontrolRingItem.setSelectedSpells(ring, message.ids));
        });
        context.get().setPacketHandled(true);
    }
}
