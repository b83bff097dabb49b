/*
 * Defines Crystal Barrage, a continuous shadow spell that shoots volleys of roaring dark crystals.
 * On the server each onCast finds a target within 40 blocks and builds a muzzle point in front of
 * the caster. It aims through RoaringSpellHelper.aimAt when there is a target, or along the look
 * vector when there is none. It then fires getShots crystals with random spread, sends energy
 * particles and plays a swing sound. spawnDarkCrystal writes the crystal's flight data before
 * adding the crystal to the level, because the crystal's own tick reads that data.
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

import net.mcreator.roaring.entity.DarkCrystalEntity;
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

/**
 * Continuous spell. Every onCast call fires one volley of roaring dark crystals from in front of
 * the caster at the target in sight, or along the look direction when there is none. Damage comes
 * from the dark crystal tick (5 + 5 per level, times the owner's shadow multiplier).
 */
@AutoSpellConfig
public class CrystalBarrageSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "crystal_barrage");
    /**
     * Max level 3 and a 10 second cooldown, with shadow as the school.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.RARE)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(10.0)
            .build();

    /**
     * Mana per cast is 15 at level 1 and 25 at level 3; castTime 60 is the three seconds the
     * continuous cast may last.
     */
    public CrystalBarrageSpell() {
        this.manaCostPerLevel = 5;
        this.baseSpellPower = 10;
        this.spellPowerPerLevel = 5;
        this.castTime = 60;
        this.baseManaCost = 15;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The crystals themselves deal 5 + 5 × level; the tooltip shows the same base value.
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", 5 + 5 * spellLevel),
                Component.m_237110_("tooltip.chaotic_spells.spell.projectiles", getShots(spellLevel)),
                Component.m_237110_("tooltip.chaotic_spells.spell.range", 40)
        );
    }

    /**
     * Crystals per volley: 3 at level 1, 5 at level 3.
     */
    private int getShots(int spellLevel) {
        // Level 2 gives 4 crystals.
        return 2 + spellLevel;
    }

    @Override
    public CastType getCastType() {
        return CastType.CONTINUOUS;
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
            // The 40 block range matches the tooltip's range line.
            LivingEntity target = RoaringSpellHelper.findTarget(level, entity, 40.0F);
            Vec3 forward = entity.m_20154_();
            // The muzzle sits 1.5 blocks ahead at chest height, as in the knight's own barrage.
            Vec3 muzzle = entity.m_20182_().m_82520_(forward.f_82479_ * 1.5, entity.m_20206_() * 0.8, forward.f_82481_ * 1.5);
            // With no target, the normalized look vector is used, so the volley still fires along
            // the caster's facing.
            Vec3 aim = target != null ? RoaringSpellHelper.aimAt(muzzle, target, 0.6) : forward.m_82541_();
            // Jitter is Gaussian with a standard deviation of 0.25 on x and z and 0.2 on y, so
            // most crystals stay close to the aim line.
            double spread = 0.25;
            for (int i = 0; i < getShots(spellLevel); i++) {
                Vec3 jitter = new Vec3(serverLevel.f_46441_.m_188583_() * spread, serverLevel.f_46441_.m_188583_() * spread * 0.8,
                        serverLevel.f_46441_.m_188583_() * spread);
                // The jittered direction is normalized and then scaled, so every crystal moves at
                // 0.39 blocks per tick however large its jitter was.
                spawnDarkCrystal(serverLevel, entity, muzzle, aim.m_82549_(jitter).m_82541_().m_82490_(0.39), spellLevel);
            }
            // With a count of 0, sendParticles treats the three offsets as a direction and the
            // last argument as speed, so each particle flies along the aim at 0.8 to 1.1.
            for (int particle = 0; particle < 5; particle++) {
                Vec3 energy = aim.m_82541_().m_82490_(0.8 + serverLevel.f_46441_.m_188500_() * 0.3);
                serverLevel.m_8767_((SimpleParticleType) RoaringModParticleTypes.ENERGY.get(), muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                        0, energy.f_82479_, energy.f_82480_, energy.f_82481_, 1.0);
            }
            // The pitch varies between 1.1 and 1.4 per volley, so repeated volleys do not sound
            // identical.
            serverLevel.m_6263_(null, muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_,
                    SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.swing")),
                    SoundSource.PLAYERS, 0.6F, 1.1F + serverLevel.f_46441_.m_188501_() * 0.3F);
        }
        // Called on both sides and on every volley, whether or not a target was found.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    /**
     * The dark crystal tick moves the crystal by the stored vx/vy/vz and removes it at once
     * without an ownerUUID.
     */
    static void spawnDarkCrystal(ServerLevel level, LivingEntity owner, Vec3 position, Vec3 velocity, int spellLevel) {
        // The registry entry is cast to EntityType so the generic create call can build the
        // crystal on this level.
        Entity raw = ((EntityType<?>) RoaringModEntities.DARK_CRYSTAL.get()).m_20615_(level);
        // If creation fails or yields another type, no crystal is spawned and the volley silently
        // has one shot fewer.
        if (!(raw instanceof DarkCrystalEntity crystal)) {
            return;
        }
        // Placed at the muzzle facing the owner's yaw, with pitch 0.
        crystal.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_, owner.m_146908_(), 0.0F);
        // With gravity off, the crystal holds its height, so its path depends only on the stored
        // velocity.
        crystal.m_20242_(true);
        crystal.f_19794_ = true;
        crystal.m_20256_(velocity);
        // This must run before m_7967_, because the crystal's tick removes any crystal with no
        // ownerUUID on its first tick.
        RoaringSpellHelper.writeCrystalFlight(crystal.getPersistentData(), owner, spellLevel, velocity);
        level.m_7967_(crystal);
    }
}
