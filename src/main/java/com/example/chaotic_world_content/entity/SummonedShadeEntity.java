package com.example.chaotic_world_content.entity;

import com.example.chaotic_world_content.roaring.SummonScaling;
import com.example.chaotic_world_content.summons.BielggMagicSummon;

import java.util.UUID;

import net.mcreator.roaring.entity.ShadeEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A roaring shade summoned by the Summon Shade spell. It protects its summoner like the summoned
 * knight does (see SummonedRoaringKnightEntity.guard), has 30 health per spell level times the
 * configured shade health multiplier, and drops nothing. Its damage is scaled by
 * RoaringIntegrationEvents from the ChaosSummonLevel key.
 */
public class SummonedShadeEntity extends ShadeEntity implements BielggMagicSummon {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public SummonedShadeEntity(EntityType<? extends SummonedShadeEntity> type, Level level) {
        super((EntityType) type, level);
    }

    public void setSummoner(UUID owner, int level) {
        CompoundTag data = this.getPersistentData();
        data.m_128379_("ChaosSummon", true);
        data.m_128362_("ChaosSummoner", owner);
        data.m_128405_("ChaosSummonLevel", level);
        // The same value the spell's tooltip shows, at least 1.
        AttributeInstance maxHealth = this.m_21051_(Attributes.f_22276_);
        if (maxHealth != null) {
            maxHealth.m_22100_(Math.max(1.0, Math.round(30.0 * level * SummonScaling.shadeHealthMultiplier())));
            this.m_21153_(this.m_21233_());
        }
    }

    @Override
    public Player getSummoner() {
        UUID owner = SummonedRoaringKnightEntity.summonerId(this);
        return owner == null ? null : this.m_9236_().m_46003_(owner);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_ && this.f_19797_ % 5 == 0) {
            SummonedRoaringKnightEntity.guard(this, getSummoner());
        }
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return SummonedRoaringKnightEntity.isEnemyOf(this, target) && super.m_6779_(target);
    }

    @Override
    public void m_6710_(LivingEntity target) {
        super.m_6710_(target == null || SummonedRoaringKnightEntity.isEnemyOf(this, target) ? target : null);
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }
}
