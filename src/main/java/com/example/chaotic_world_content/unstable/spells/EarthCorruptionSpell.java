/*
 * Turns the spell level into a radius and a damage value, then on the server hurts each enemy, as
 * UnstableSpellHelper.isEnemy judges it, near the caster and spreads purple dust around them.
 * getUniqueInfo calls the same getRadius and UnstableSpellHelper.damage as onCast, so the tooltip
 * numbers follow any change to either.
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

import org.joml.Vector3f;

/**
 * Instant spell that corrupts the ground around the caster: every living enemy within the radius
 * takes damage.
 */
@AutoSpellConfig
public class EarthCorruptionSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "earth_corruption");

    public EarthCorruptionSpell() {
        this.manaCostPerLevel = 15;
        this.baseSpellPower = 8;
        this.spellPowerPerLevel = 3;
        this.castTime = 0;
        this.baseManaCost = 60;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", new Object[]{Utils.stringTruncation(UnstableSpellHelper.damage(this, spellLevel, caster), 1)}),
                Component.m_237110_("ui.irons_spellbooks.radius", new Object[]{(int) getRadius(spellLevel)}));
    }

    // 4 blocks at level 1, one more per level.
    private double getRadius(int spellLevel) {
        return 3.0D + spellLevel;
    }

    public CastType getCastType() { return CastType.INSTANT; }
    public DefaultConfig getDefaultConfig() { return UnstableSpellHelper.config(SpellRarity.RARE, 5, 15.0D); }
    @Override public ResourceLocation getSpellResource() { return this.spellId; }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            double radius = getRadius(spellLevel);
            float damage = UnstableSpellHelper.damage(this, spellLevel, entity);
            // The search box reaches the radius sideways but only one block above and below the
            // caster's own box, and the squared-distance test then rounds it into a circle. At
            // level 2 the radius is 5, so a target must be within 25 squared blocks of the caster.
            for (LivingEntity target : serverLevel.m_6443_(LivingEntity.class, entity.m_20191_().m_82377_(radius, 1.0D, radius),
                    target -> UnstableSpellHelper.isEnemy(entity, target) && target.m_20280_(entity) <= radius * radius)) {
                DamageSources.applyDamage(target, damage, getDamageSource(entity));
            }
            // Particle count grows with the area: radius 4 gives (int)(16 × 4) = 64 particles,
            // spread over half the radius on both horizontal axes just above the feet.
            serverLevel.m_8767_(new DustParticleOptions(new Vector3f(0.35F, 0.0F, 0.5F), 2.0F),
                    entity.m_20185_(), entity.m_20186_() + 0.1D, entity.m_20189_(),
                    (int) (radius * radius * 4), radius * 0.5D, 0.05D, radius * 0.5D, 0.0D);
        }
        // Called outside the server check, so the base cast handling still runs on the client too.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
