/*
 * On the server, collects enemies within RANGE, orders them by distance and damages the nearest
 * few, with one hit and one dust puff each. No projectile entity is spawned, so every hit lands
 * during the cast itself. The damage is computed once and is the same for every target. The
 * tooltip count uses getProjectileCount, the same method onCast uses.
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

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

/**
 * Instant spell: level + 2 glitch projectiles, each striking a different living enemy within
 * range of the caster, nearest first.
 */
@AutoSpellConfig
public class GlitchProjectilesSpell extends AbstractSpell {
    /**
     * Used both to grow the search box and as the distance limit, so box corners farther than 16
     * blocks are cut off.
     */
    private static final double RANGE = 16.0D;

    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "glitch_projectiles");

    public GlitchProjectilesSpell() {
        this.manaCostPerLevel = 10;
        this.baseSpellPower = 5;
        this.spellPowerPerLevel = 2;
        this.castTime = 0;
        this.baseManaCost = 40;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", new Object[]{Utils.stringTruncation(UnstableSpellHelper.damage(this, spellLevel, caster), 1)}),
                Component.m_237110_("ui.irons_spellbooks.projectile_count", new Object[]{getProjectileCount(spellLevel)}));
    }

    private int getProjectileCount(int spellLevel) {
        return spellLevel + 2;
    }

    public CastType getCastType() { return CastType.INSTANT; }
    public DefaultConfig getDefaultConfig() { return UnstableSpellHelper.config(SpellRarity.RARE, 5, 8.0D); }
    @Override public ResourceLocation getSpellResource() { return this.spellId; }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            List<LivingEntity> targets = serverLevel.m_6443_(LivingEntity.class, entity.m_20191_().m_82400_(RANGE),
                    target -> UnstableSpellHelper.isEnemy(entity, target) && target.m_20280_(entity) <= RANGE * RANGE);
            // Ascending squared distance. List.sort is stable, so targets at equal distance keep
            // the order the query returned them in.
            targets.sort(Comparator.comparingDouble(target -> target.m_20280_(entity)));
            float damage = UnstableSpellHelper.damage(this, spellLevel, entity);
            DustParticleOptions glitch = new DustParticleOptions(new Vector3f(0.7F, 0.1F, 1.0F), 1.5F);
            // With fewer enemies than projectiles the surplus is dropped, not turned into extra
            // hits. Level 3 makes 5 projectiles, but 2 enemies in range take one hit each, and
            // with none in range there is no damage and no particles.
            for (LivingEntity target : targets.subList(0, Math.min(getProjectileCount(spellLevel), targets.size()))) {
                DamageSources.applyDamage(target, damage, getDamageSource(entity));
                // The puff is centred half the target's m_20206_ above its feet: 12 particles
                // spread 0.3 blocks each way.
                serverLevel.m_8767_(glitch, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(),
                        12, 0.3D, 0.3D, 0.3D, 0.05D);
            }
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
