/*
 * Picks one aimed centre with Utils.raycastForEntity. For each bomb it draws a random offset from
 * the level's random source, damages enemies in a box around that point and spawns a dust burst
 * there. The damage value is computed once and passed to applyDamage once for each blast that
 * catches an enemy, so overlapping blasts call it again for the same target.
 */
package com.example.chaotic_world_content.unstable.spells;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Instant spell: level + 2 unstable bombs burst at random points around the aimed spot, each
 * damaging the living enemies within its blast radius.
 */
@AutoSpellConfig
public class UnstableBombardmentSpell extends AbstractSpell {
    private static final float RANGE = 32.0F;
    /**
     * Half-width of the square the bomb points scatter over: each x and z offset falls in [-4, 4)
     * blocks from the centre.
     */
    private static final double SPREAD = 4.0D;
    /**
     * Half-size of each blast's cube. With no distance check, a cube corner lies about 4.3 blocks
     * from the point.
     */
    private static final double BLAST_RADIUS = 2.5D;

    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "unstable_bombardment");

    public UnstableBombardmentSpell() {
        this.manaCostPerLevel = 15;
        this.baseSpellPower = 7;
        this.spellPowerPerLevel = 2;
        this.castTime = 0;
        this.baseManaCost = 70;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", new Object[]{Utils.stringTruncation(UnstableSpellHelper.damage(this, spellLevel, caster), 1)}),
                Component.m_237110_("ui.irons_spellbooks.projectile_count", new Object[]{getBombCount(spellLevel)}));
    }

    private int getBombCount(int spellLevel) {
        return spellLevel + 2;
    }

    public CastType getCastType() { return CastType.INSTANT; }
    public DefaultConfig getDefaultConfig() { return UnstableSpellHelper.config(SpellRarity.EPIC, 5, 20.0D); }
    @Override public ResourceLocation getSpellResource() { return this.spellId; }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // The aimed spot: the entity or block hit along the look, or the end of the range.
            Vec3 center = Utils.raycastForEntity(level, entity, RANGE, true).m_82450_();
            float damage = UnstableSpellHelper.damage(this, spellLevel, entity);
            DustParticleOptions burst = new DustParticleOptions(new Vector3f(0.9F, 0.1F, 0.9F), 2.5F);
            for (int i = 0; i < getBombCount(spellLevel); i++) {
                // The y offset is 0, so every bomb sits at the centre's height. Example: a roll of
                // 0.9 gives (0.9 − 0.5) × 2 × 4 = 3.2 blocks.
                Vec3 point = center.m_82520_(
                        (serverLevel.f_46441_.m_188500_() - 0.5D) * 2.0D * SPREAD,
                        0.0D,
                        (serverLevel.f_46441_.m_188500_() - 0.5D) * 2.0D * SPREAD);
                // A zero-size box at the point, grown by BLAST_RADIUS on every axis; no separate
                // distance filter follows, unlike the other area spells in this package.
                for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, new AABB(point, point).m_82400_(BLAST_RADIUS),
                        target -> UnstableSpellHelper.isEnemy(entity, target))) {
                    DamageSources.applyDamage(target, damage, getDamageSource(entity));
                }
                // The burst sits half a block above the point: 20 particles spread a block
                // sideways and half a block up and down.
                serverLevel.m_8767_(burst, point.f_82479_, point.f_82480_ + 0.5D, point.f_82481_, 20, 1.0D, 0.5D, 1.0D, 0.1D);
            }
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
