/*
 * Stores the adjustable settings of a cosmical light: wave speed, size, vertical offset, width,
 * length and an RGB color. setSettings clamps and stores new values, calls m_6596_ and, when
 * f_46443_ is false, calls m_7260_ so the change is pushed out. m_5995_ reuses m_183515_, so saved
 * and synced data share the same keys. Reading back through m_142466_, whether from saved data or
 * from onDataPacket, clamps each value again and falls back to the DEFAULT_ constants for missing
 * keys.
 */
package com.example.chaotic_world_content.infinity.block;

import com.example.chaotic_world_content.infinity.InfinityMagicRegistry;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class CosmicalLightBlockEntity extends BlockEntity {
    public static final float DEFAULT_SPEED = 1.0f;
    public static final float DEFAULT_SIZE = 1.0f;
    public static final float DEFAULT_VERTICAL_OFFSET = 0.0f;
    public static final float DEFAULT_WIDTH = 1.0f;
    public static final float DEFAULT_LENGTH = 1.0f;
    /**
     * Default color components sit on the same 0 to 255 scale that setSettings and m_142466_ clamp
     * to.
     */
    public static final int DEFAULT_RED = 180;
    public static final int DEFAULT_GREEN = 240;
    public static final int DEFAULT_BLUE = 255;

    private float waveSpeed = DEFAULT_SPEED;
    private float auroraSize = DEFAULT_SIZE;
    private float verticalOffset = DEFAULT_VERTICAL_OFFSET;
    private float auroraWidth = DEFAULT_WIDTH;
    private float auroraLength = DEFAULT_LENGTH;
    private int red = DEFAULT_RED;
    private int green = DEFAULT_GREEN;
    private int blue = DEFAULT_BLUE;

    public CosmicalLightBlockEntity(BlockPos pos, BlockState state) {
        super(InfinityMagicRegistry.COSMICAL_LIGHT_BLOCK_ENTITY.get(), pos, state);
    }

    public void setSettings(
            float speed,
            float size,
            float verticalOffset,
            float width,
            float length,
            int red,
            int green,
            int blue
    ) {
        // Each value is clamped to a fixed range rather than rejected: for example, speed 5.0
        // becomes 3.0, size 0.1 becomes 0.25 and red 300 becomes 255. The same ranges are applied
        // again in m_142466_.
        this.waveSpeed = Mth.m_14036_(speed, 0.1f, 3.0f);
        this.auroraSize = Mth.m_14036_(size, 0.25f, 3.0f);
        this.verticalOffset = Mth.m_14036_(verticalOffset, -8.0f, 8.0f);
        this.auroraWidth = Mth.m_14036_(width, 0.25f, 3.0f);
        this.auroraLength = Mth.m_14036_(length, 0.25f, 3.0f);
        this.red = Mth.m_14045_(red, 0, 255);
        this.green = Mth.m_14045_(green, 0, 255);
        this.blue = Mth.m_14045_(blue, 0, 255);
        this.m_6596_();

        // Skipped when the entity has no level yet or when f_46443_ is true; the current state is
        // passed as both the old and the new state with flag 2, since only the entity data
        // changed.
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            this.f_58857_.m_7260_(this.f_58858_, this.m_58900_(), this.m_58900_(), 2);
        }
    }

    public float getWaveSpeed() {
        return this.waveSpeed;
    }

    public float getAuroraSize() {
        return this.auroraSize;
    }

    public float getVerticalOffset() {
        return this.verticalOffset;
    }

    public float getAuroraWidth() {
        return this.auroraWidth;
    }

    public float getAuroraLength() {
        return this.auroraLength;
    }

    public int getRed() {
        return this.red;
    }

    public int getGreen() {
        return this.green;
    }

    public int getBlue() {
        return this.blue;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128350_("WaveSpeed", this.waveSpeed);
        tag.m_128350_("AuroraSize", this.auroraSize);
        tag.m_128350_("VerticalOffset", this.verticalOffset);
        tag.m_128350_("AuroraWidth", this.auroraWidth);
        tag.m_128350_("AuroraLength", this.auroraLength);
        tag.m_128405_("AuroraRed", this.red);
        tag.m_128405_("AuroraGreen", this.green);
        tag.m_128405_("AuroraBlue", this.blue);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A missing key yields the DEFAULT_ value, so a tag without "AuroraRed" loads red as 180.
        // Present values pass through the same clamps as setSettings, so out-of-range stored data
        // cannot exceed those limits.
        this.waveSpeed = tag.m_128441_("WaveSpeed") ? Mth.m_14036_(tag.m_128457_("WaveSpeed"), 0.1f, 3.0f) : DEFAULT_SPEED;
        this.auroraSize = tag.m_128441_("AuroraSize") ? Mth.m_14036_(tag.m_128457_("AuroraSize"), 0.25f, 3.0f) : DEFAULT_SIZE;
        this.verticalOffset = tag.m_128441_("VerticalOffset") ? Mth.m_14036_(tag.m_128457_("VerticalOffset"), -8.0f, 8.0f) : DEFAULT_VERTICAL_OFFSET;
        this.auroraWidth = tag.m_128441_("AuroraWidth") ? Mth.m_14036_(tag.m_128457_("AuroraWidth"), 0.25f, 3.0f) : DEFAULT_WIDTH;
        this.auroraLength = tag.m_128441_("AuroraLength") ? Mth.m_14036_(tag.m_128457_("AuroraLength"), 0.25f, 3.0f) : DEFAULT_LENGTH;
        this.red = tag.m_128441_("AuroraRed") ? Mth.m_14045_(tag.m_128451_("AuroraRed"), 0, 255) : DEFAULT_RED;
        this.green = tag.m_128441_("AuroraGreen") ? Mth.m_14045_(tag.m_128451_("AuroraGreen"), 0, 255) : DEFAULT_GREEN;
        this.blue = tag.m_128441_("AuroraBlue") ? Mth.m_14045_(tag.m_128451_("AuroraBlue"), 0, 255) : DEFAULT_BLUE;
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // Writing through m_183515_ gives the sync tag exactly the keys that m_142466_ reads.
        this.m_183515_(tag);
        return tag;
    }

    @Nullable
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet) {
        CompoundTag tag = packet.m_131708_();
        // A packet without a tag leaves the current settings untouched.
        if (tag != null) {
            this.m_142466_(tag);
        }
    }

    @Nullable
    @Override
    public Packet m_58483_() {
        // Delegates, so this method returns the packet built by getUpdatePacket.
        return this.getUpdatePacket();
    }
}
