/*
 * Block entity for PhotonLightBlock that counts its ticks and forwards every other override to the
 * parent. The ticker from PhotonLightBlock.m_142354_ drives tick(). m_58483_ goes through
 * getUpdatePacket, so both return the same packet built from this entity.
 */
package com.example.chaotic_world_content.darkworld.block;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class PhotonLightBlockEntity extends BlockEntity {

    /**
     * Starts at 0 for each new instance and is not added to the CompoundTag in m_183515_, so its
     * count does not carry over. It wraps to negative after Integer.MAX_VALUE increments.
     */
    private int tickCounter = 0;

    public PhotonLightBlockEntity(BlockPos pos, BlockState state) {
        // The PHOTON_LIGHT_BLOCK_ENTITY registry entry must be resolvable before the first
        // instance is made.
        super(DarkWorldRegistry.PHOTON_LIGHT_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * Server-side tick logic (called via BlockEntityTicker)
     */
    public void tick() {
        // Only called through the ticker PhotonLightBlock returns when m_5776_() is false.
        tickCounter++;
    }

    @Override
    public void m_7651_() {
        super.m_7651_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
    }

    @Override
    public CompoundTag m_5995_() {
        // Returns the parent's tag without adding anything.
        CompoundTag tag = super.m_5995_();
        return tag;
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Builds the packet with m_195640_ from this entity.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        super.onDataPacket(net, pkt);
    }

    @Override
    @Nonnull
    public <T> LazyOptional<T> getCapability(@Nonnull Capability<T> cap, @Nullable Direction side) {
        return super.getCapability(cap, side);
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        // Delegates so that both packet methods return the same result.
        return getUpdatePacket();
    }

}
