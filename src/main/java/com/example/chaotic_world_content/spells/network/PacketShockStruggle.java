package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.spells.ShockRuntime;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * One struggle of a frozen player; ShockRuntime counts them and ends the freeze at 18.
 */
public record PacketShockStruggle() {
    public static void encode(PacketShockStruggle message, FriendlyByteBuf buffer) {
    }

    public static PacketShockStruggle decode(FriendlyByteBuf buffer) {
        return new PacketShockStruggle();
    }

    /**
     * Null sender means the packet arrived on the client, and then nothing runs.
     */
    public static void handle(PacketShockStruggle message, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        context.get().enqueueWork(() -> {
            if (player != null) {
                ShockRuntime.struggle(player);
            }
        });
        context.get().setPacketHandled(true);
    }
}
