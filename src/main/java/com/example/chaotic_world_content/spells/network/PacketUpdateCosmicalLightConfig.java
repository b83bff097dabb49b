/*
 * A client-to-server message that writes a full set of Cosmical Light settings to the block at
 * pos. Its wire layout matches PacketOpenCosmicalLightConfig field for field, so the client can
 * send back the values it was shown. The server checks the sender and the position before it
 * touches the block entity.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.infinity.block.CosmicalLightBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record PacketUpdateCosmicalLightConfig(
        BlockPos pos,
        float speed,
        float size,
        float verticalOffset,
        float width,
        float length,
        int red,
        int green,
        int blue
) {

    /**
     * Writes the position, five floats and three ints, in the order that decode reads them.
     */
    public static void encode(PacketUpdateCosmicalLightConfig msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.writeFloat(msg.speed);
        buf.writeFloat(msg.size);
        buf.writeFloat(msg.verticalOffset);
        buf.writeFloat(msg.width);
        buf.writeFloat(msg.length);
        buf.m_130130_(msg.red);
        buf.m_130130_(msg.green);
        buf.m_130130_(msg.blue);
    }

    public static PacketUpdateCosmicalLightConfig decode(FriendlyByteBuf buf) {
        return new PacketUpdateCosmicalLightConfig(
                buf.m_130135_(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat(),
                buf.readFloat(),
                buf.m_130242_(),
                buf.m_130242_(),
                buf.m_130242_()
        );
    }

    public static void handle(PacketUpdateCosmicalLightConfig msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // The sender is read inside the queued task, on the server thread.
            ServerPlayer sender = context.getSender();
            // Any one of three guards ends the task with no change: a null sender, the sender's
            // level failing m_46805_ for pos, or the sender's m_20238_ result for the Vec3 built
            // from pos being above 64.0. For example, 64.0 passes and 64.01 is rejected.
            if (sender == null || !sender.m_9236_().m_46805_(msg.pos) || sender.m_20238_(Vec3.m_82512_(msg.pos)) > 64.0D) {
                return;
            }

            // The block entity is looked up only after the guards pass. If the position holds
            // anything other than a CosmicalLightBlockEntity, the packet is ignored.
            BlockEntity blockEntity = sender.m_9236_().m_7702_(msg.pos);
            if (blockEntity instanceof CosmicalLightBlockEntity cosmicalLight) {
                // All eight values are passed as received, in the record's component order.
                cosmicalLight.setSettings(
                        msg.speed,
                        msg.size,
                        msg.verticalOffset,
                        msg.width,
                        msg.length,
                        msg.red,
                        msg.green,
                        msg.blue
                );
            }
        });
        // The packet is marked handled even when the queued task later rejects the request.
        context.setPacketHandled(true);
    }
}
