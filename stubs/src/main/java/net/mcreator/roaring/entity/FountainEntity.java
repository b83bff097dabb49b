// Stand-in for Roaring's FountainEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * Stub of the fountain that keeps only three synced values (stage from 0, a texture key from
 * "fountain_0_" and a glow key) and two setters that overwrite texture and glow; nothing here
 * reads them back.
 */
public class FountainEntity extends Monster {
    public static final EntityDataAccessor<Integer> STAGE = SynchedEntityData.m_135353_(FountainEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.m_135353_(FountainEntity.class, EntityDataSerializers.f_135030_);
    public static final EntityDataAccessor<String> GLOW = SynchedEntityData.m_135353_(FountainEntity.class, EntityDataSerializers.f_135030_);

    private int ageTicks;
    private boolean spawnedDark;

    public FountainEntity(EntityType<? extends FountainEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(STAGE, 0);
        f_19804_.m_135372_(TEXTURE, "fountain_0_");
        f_19804_.m_135372_(GLOW, "");
    }

    public void setTextureKey(String texture) {
        f_19804_.m_135381_(TEXTURE, texture);
    }

    public void setGlowKey(String glow) {
        f_19804_.m_135381_(GLOW, glow);
    }
}
