/*
 * Casts one instant volley of star crystals that start on a ring facing the caster's view and then
 * fly forward. On the server, onCast builds two axes across the look direction, side and up. It
 * places getCrystals(level) crystals evenly around a 1.4-block circle 0.8 blocks in front of the
 * caster. If RoaringSpellHelper.findTarget finds something within 40 blocks, each crystal is aimed
 * at it; otherwise they all share the look velocity. Each crystal's owner, level and velocity are
 * written to its persistent data through RoaringSpellHelper.writeCrystalFlight before it is added
 * to the world.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;
import java.util.Optional;

import net.mcreator.roaring.entity.StarCrystalEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Instant spell. A ring of roaring star crystals appears around the caster and flies at the
 * target in sight, or along the look direction. The star crystal tick deals 8 + 2 per level,
 * times the owner's shadow multiplier, and removes the crystal on a hit.
 */
@AutoSpellConfig
public class GlintSpell extends AbstractSpell {
    /**
     * Registry id "chaotic_spells:glint"; the config caps the spell at level 5 with a 5-second
     * cooldown.
     */
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "glint");
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.UNCOMMON)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(5)
            .setCooldownSeconds(5.0)
            .build();

    public GlintSpell() {
        this.manaCostPerLevel = 5;
        this.baseSpellPower = 10;
        this.spellPowerPerLevel = 2;
        this.castTime = 0;
        this.baseManaCost = 30;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The 40-block range shown here is the same range passed to findTarget in onCast. The
        // damage line reads 10 at level 1 and 18 at level 5.
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", 8 + 2 * spellLevel),
                Component.m_237110_("tooltip.chaotic_spells.spell.projectiles", getCrystals(spellLevel)),
                Component.m_237110_("tooltip.chaotic_spells.spell.range", 40)
        );
    }

    /**
     * 3 crystals at level 1, one more per level.
     */
    private int getCrystals(int spellLevel) {
        // Gives 7 crystals at level 5.
        return 2 + spellLevel;
    }

    @Override
    public CastType getCastType() {
        return CastType.INSTANT;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.shades_whoosh")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // findTarget returns null both when nothing is in sight and when the only hit is the
            // caster, which selects the parallel-flight case.
            LivingEntity target = RoaringSpellHelper.findTarget(level, entity, 40.0F);
            Vec3 center = entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.75, 0.0);
            Vec3 look = entity.m_20154_().m_82541_();
            // The ring stands across the look direction: side is horizontal, up is perpendicular
            // to both. Looking straight up or down falls back to the X axis.
            Vec3 side = look.m_82537_(new Vec3(0.0, 1.0, 0.0));
            // When the look is nearly vertical, the cross product with the world up axis shrinks
            // toward zero, so its squared length is checked against 1e-6 before normalizing.
            side = side.m_82556_() < 1.0E-6 ? new Vec3(1.0, 0.0, 0.0) : side.m_82541_();
            // Crossing side with look gives an axis perpendicular to both, so side and up together
            // span the plane the ring lies in.
            Vec3 up = side.m_82537_(look).m_82541_();
            int count = getCrystals(spellLevel);
            for (int i = 0; i < count; i++) {
                // The angles are spaced evenly over a full turn; with 3 crystals they are 0, 120
                // and 240 degrees.
                double angle = Math.PI * 2.0 * i / count;
                Vec3 origin = center.m_82549_(look.m_82490_(0.8))
                        .m_82549_(side.m_82490_(Math.cos(angle) * 1.4))
                        .m_82549_(up.m_82490_(Math.sin(angle) * 1.4));
                // With a target the crystals converge on its chest; without one they fly out in
                // parallel.
                Vec3 velocity = target != null
                        ? RoaringSpellHelper.aimAt(origin, target, 0.55).m_82490_(0.9)
                        : look.m_82490_(0.9);
                Entity raw = ((EntityType<?>) RoaringModEntities.STAR_CRYSTAL.get()).m_20615_(serverLevel);
                // A created entity that is not a StarCrystalEntity is skipped, so the ring can end
                // up with fewer crystals than getCrystals reports.
                if (!(raw instanceof StarCrystalEntity crystal)) {
                    continue;
                }
                crystal.m_7678_(origin.f_82479_, origin.f_82480_, origin.f_82481_, entity.m_146908_(), 0.0F);
                crystal.m_20242_(true);
                // The velocity is set on the entity and also copied into persistent data as vx, vy
                // and vz, together with the owner, the spell level and a life counter of 0.
                crystal.m_20256_(velocity);
                CompoundTag tag = crystal.getPersistentData();
                RoaringSpellHelper.writeCrystalFlight(tag, entity, spellLevel, velocity);
                // starwaveInward is stored explicitly as false on every crystal this spell spawns.
                tag.m_128379_("starwaveInward", false);
                // The crystal is added to the world only after all of its data has been written.
                serverLevel.m_7967_(crystal);
                serverLevel.m_8767_((SimpleParticleType) RoaringModParticleTypes.CHARGE.get(), origin.f_82479_, origin.f_82480_, origin.f_82481_,
                        3, 0.1, 0.1, 0.1, 0.02);
            }
            // The summon sound plays once, at the ring's center.
            serverLevel.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                    SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.summon_blade")),
                    SoundSource.PLAYERS, 1.0F, 1.5F);
        }
        // The parent onCast runs on both sides, after the server-side spawning.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
