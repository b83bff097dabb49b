/*
 * Casts a burst of slash entities at a point on the server: a living target within 30 blocks if
 * one is found, otherwise a spot ahead of the caster. onCast marks that point with particles and a
 * sound, then spawns slashes in random directions. Every level gets a set of quick slashes, and
 * levels 2 and up add a set of slow slashes. pickDirs chooses distinct directions for each set,
 * the create methods map a direction index to an entity type, and spawnSlash places each slash and
 * tags it with owner, target and level data.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.SpellTargeting;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.Optional;

import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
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

@AutoSpellConfig
public class RapidCutSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "rapid_cut");

    /**
     * Rare, shadow-school spell with three levels and an 18 second cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig().setMinRarity(SpellRarity.RARE).setSchoolResource(ShadowMagicRegistry.SHADOW.getId()).setMaxLevel(3).setCooldownSeconds(18.0D).build();

    public RapidCutSpell() {
        this.manaCostPerLevel = 20;
        this.baseSpellPower = 10;
        this.spellPowerPerLevel = 5;
        this.castTime = 10;
        this.baseManaCost = 60;
    }

    /**
     * Tooltip lines are the spell power truncated to one decimal and the slash count from
     * getWaveCount, so the count shown has to be kept in step with the spawning logic in onCast.
     */
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", new Object[]{Utils.stringTruncation(getSpellPower(spellLevel, caster), 1)}),
                Component.m_237110_("tooltip.chaotic_spells.rapid_cut.slashes", new Object[]{getWaveCount(spellLevel)})
        );
    }

    /**
     * Gives 2 at level 1 and spellLevel * 2 above that, which is 4 at level 2 and 6 at level 3.
     * This matches onCast, which spawns 2 quick slashes at level 1, 2 quick plus 2 slow at level
     * 2, and 3 quick plus 3 slow at level 3.
     */
    private int getWaveCount(int spellLevel) {
        return spellLevel == 1 ? 2 : spellLevel * 2;
    }

    public CastType getCastType() { return CastType.INSTANT; }
    public DefaultConfig getDefaultConfig() { return this.defaultConfig; }
    @Override
    public ResourceLocation getSpellResource() { return this.spellId; }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.prepare_cut")));
    }

    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.slash")));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            LivingEntity targetEntity = SpellTargeting.findLivingTarget(level, entity, 30.0F, 0.2F);
            // Default spawn point is five times the x and z parts of the caster's look vector away
            // from the caster, at half the caster's height. It is used when no target is found.
            double spawnX = entity.m_20185_() + entity.m_20156_().f_82479_ * 5.0;
            double spawnY = entity.m_20186_() + entity.m_20206_() * 0.5;
            double spawnZ = entity.m_20189_() + entity.m_20156_().f_82481_ * 5.0;
            // A target equal to the caster is ignored for placement, so the slashes stay at the
            // point ahead.
            if (targetEntity != null && targetEntity != entity) {
                spawnX = targetEntity.m_20185_();
                spawnY = targetEntity.m_20186_() + targetEntity.m_20206_() * 0.5;
                spawnZ = targetEntity.m_20189_();
            }
            // Five slash particles are spread 0.5 on each axis around the spawn point with zero
            // speed, marking where the slashes appear.
            serverLevel.m_8767_((SimpleParticleType)RoaringModParticleTypes.SLASH.get(),
                    spawnX, spawnY, spawnZ, 5, 0.5, 0.5, 0.5, 0.0);
            serverLevel.m_6263_(null, spawnX, spawnY, spawnZ,
                    SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.prepare_cut")), SoundSource.PLAYERS, 1.5F, 0.9F);
            // Gives 2 quick slashes at levels 1 and 2, and 3 at any higher level. The count is
            // always between 2 and 4, which pickDirs needs.
            int quickCount = spellLevel == 1 ? 2 : (spellLevel == 2 ? 2 : 3);
            int[] quickDirs = pickDirs(quickCount, serverLevel);
            // Any slash whose entity could not be created is skipped, so fewer slashes than
            // planned may appear.
            for (int dir : quickDirs) {
                Entity slash = createQuickSlash(serverLevel, dir);
                if (slash != null)
                    spawnSlash(slash, serverLevel, entity, targetEntity, spawnX, spawnY, spawnZ, spellLevel);
            }
            // The slow set is shuffled separately from the quick set, so a slow slash can reuse a
            // direction already taken by a quick one.
            if (spellLevel >= 2) {
                int slowCount = spellLevel == 2 ? 2 : 3;
                int[] slowDirs = pickDirs(slowCount, serverLevel);
                for (int dir : slowDirs) {
                    Entity slash = createSlowSlash(serverLevel, dir);
                    if (slash != null)
                        spawnSlash(slash, serverLevel, entity, targetEntity, spawnX, spawnY, spawnZ, spellLevel);
                }
            }
            // super.onCast runs on both the server and the client path, after all slashes have
            // been added.
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
        } else {
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
        }
    }

    // Shuffles the four slash directions and returns the first count of them
    private int[] pickDirs(int count, ServerLevel level) {
        // The four direction indices are shuffled in place by swapping each position i (from 3
        // down to 1) with a random index in 0..i. Each ordering is equally likely.
        int[] pool = {0, 1, 2, 3};
        for (int i = 3; i > 0; i--) {
            int j = level.f_46441_.m_188503_(i + 1);
            int tmp = pool[i];
            pool[i] = pool[j];
            pool[j] = tmp;
        }
        // count must be between 0 and 4, or arraycopy throws. The result never repeats a
        // direction.
        int[] result = new int[count];
        System.arraycopy(pool, 0, result, 0, count);
        return result;
    }

    private Entity createQuickSlash(ServerLevel level, int dir) {
        // Indices 0 to 3 select north-south, west-east, northwest-southeast and
        // northeast-southwest quick slashes. Any other value falls through to the
        // northeast-southwest type.
        switch (dir) {
            case 0: return ((EntityType)RoaringModEntities.NORTH_TO_SOUTH_QUICK_SLASH.get()).m_20615_(level);
            case 1: return ((EntityType)RoaringModEntities.WEST_TO_EAST_QUICK_SLASH.get()).m_20615_(level);
            case 2: return ((EntityType)RoaringModEntities.NORTHWEST_TO_SOUTHEAST_QUICK_SLASH.get()).m_20615_(level);
            default: return ((EntityType)RoaringModEntities.NORTHEAST_TO_SOUTHWEST_QUICKSLASH.get()).m_20615_(level);
        }
    }

    private Entity createSlowSlash(ServerLevel level, int dir) {
        // Uses the same index-to-direction mapping as createQuickSlash, but with the slow slash
        // entity types.
        switch (dir) {
            case 0: return ((EntityType)RoaringModEntities.NORTH_TO_SOUTH_SLASH.get()).m_20615_(level);
            case 1: return ((EntityType)RoaringModEntities.WEST_TO_EAST_SLASH.get()).m_20615_(level);
            case 2: return ((EntityType)RoaringModEntities.NORTHWEST_TO_SOUTHEAST_SLASH.get()).m_20615_(level);
            default: return ((EntityType)RoaringModEntities.NORTHEAST_TO_SOUTHWEST_SLASH.get()).m_20615_(level);
        }
    }

    private void spawnSlash(Entity slash, ServerLevel level, LivingEntity caster, LivingEntity target, double x, double y, double z, int spellLevel) {
        // Each slash has zero rotation, no gravity and zero velocity, so it stays at the chosen
        // point.
        slash.m_7678_(x, y, z, 0.0F, 0.0F);
        slash.m_20242_(true);
        slash.m_20256_(Vec3.f_82478_);
        slash.getPersistentData().m_128362_("ownerUUID", caster.m_20148_());
        // targetUUID is written only when a target is passed in. Without a target the slash
        // carries just the owner, level and timer tags.
        if (target != null)
            slash.getPersistentData().m_128362_("targetUUID", target.m_20148_());
        slash.getPersistentData().m_128405_("spellLevel", spellLevel);
        // slashTimer starts at 0 for every newly spawned slash.
        slash.getPersistentData().m_128405_("slashTimer", 0);
        level.m_7967_(slash);
    }
}
