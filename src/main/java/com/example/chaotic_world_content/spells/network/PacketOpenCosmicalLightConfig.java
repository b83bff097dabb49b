/*
 * A server-to-client snapshot of a CosmicalLightBlockEntity's settings: from builds it, and the
 * handler passes it to ClientCosmicalLightConfig.open. It has the same component list and wire
 * order as PacketUpdateCosmicalLightConfig, which carries values back for the server to apply.
 * Changing the layout of one without the other breaks the round trip, because each value would
 * land in the wrong slot.
 */
package com.example.chaotic_world_content.spells.network;

import com.example.chaotic_world_content.infinity.block.CosmicalLightBlockEntity;
import com.example.chaotic_world_content.spells.client.ClientCosmicalLightConfig;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PacketOpenCosmicalLightConfig(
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
     * Copies the block position (m_58899_) and eight current settings into the record, in
     * component order. For example, speed takes getWaveSpeed and size takes getAuroraSize.
     */
    public static PacketOpenCosmicalLightConfig from(CosmicalLightBlockEntity be) {
        return new PacketOpenCosmicalLightConfig(
                be.m_58899_(),
                be.getWaveSpeed(),
                be.getAuroraSize(),
                be.getVerticalOffset(),
                be.getAuroraWidth(),
                be.getAuroraLength(),
                be.getRed(),
                be.getGreen(),
                be.getBlue()
        );
    }

    /**
     * Writes the position, then five floats, then the three colour ints. decode reads them in
     * exactly this order, so reordering either side shifts every later field.
     */
    public static void encode(PacketOpenCosmicalLightConfig msg, FriendlyByteBuf buf) {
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

    public static PacketOpenCosmicalLightConfig decode(FriendlyByteBuf buf) {
        return new PacketOpenCosmicalLightConfig(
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

    public static void handle(PacketOpenCosmicalLightConfig msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // DistExecutor runs open only on the physical client. The nested supplier also defers
        // loading ClientCosmicalLightConfig until that side check passes, so a dedicated server
        // never resolves the client class.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientCosmicalLightConfig.open(msg)));
        context.setPacketHandled(true);
    }
}
