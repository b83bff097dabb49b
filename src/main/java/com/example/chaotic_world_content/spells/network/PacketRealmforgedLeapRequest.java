/*
 * A client-to-server request with no payload that asks the server to call
 * RelicronEquipmentEvents.tryActivateRealmforgedLeap for the sending player. That class is reached
 * only by reflection, so this package has no compile-time dependency on it.
 */
package com.example.chaotic_world_content.spells.network;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record PacketRealmforgedLeapRequest() {
    public static void encode(PacketRealmforgedLeapRequest message, FriendlyByteBuf buffer) {
    }

    public static PacketRealmforgedLeapRequest decode(FriendlyByteBuf buffer) {
        return new PacketRealmforgedLeapRequest();
    }

    public static void handle(PacketRealmforgedLeapRequest message, Supplier<NetworkEvent.Context> context) {
        ServerPlayer player = context.get().getSender();
        context.get().enqueueWork(() -> {
            // A null sender means the packet did not come from a client player, so nothing is
            // attempted.
            if (player == null) {
                return;
            }

            try {
                // The class is looked up by name and its static method is called with a null
                // receiver. If the class or method is missing, or linking fails, the request
                // quietly does nothing. Exceptions thrown inside the target method arrive wrapped
                // in InvocationTargetException, which is a ReflectiveOperationException, so they
                // are also swallowed here.
                Class<?> events = Class.forName("com.example.chaotic_world_content.relicron.RelicronEquipmentEvents");
                Method activate = events.getMethod("tryActivateRealmforgedLeap", ServerPlayer.class);
                activate.invoke(null, player);
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // Relicron is optional.
            }
        });
        context.get().setPacketHandled(true);
    }
}
