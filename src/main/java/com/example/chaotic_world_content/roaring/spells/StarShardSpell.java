/*
 * Streams homing-style bullet entities from in front of the caster while the spell is channelled.
 * Each server-side onCast call finds a living target within 48 blocks and spawns spellLevel * 2
 * bullets. The bullets get a random spread and a short forward velocity, and are tagged with
 * owner, target, level and homing data for the bullet entity to use. A swing sound plays on some
 * calls, and an AI caster stops channelling once its target is beyond 48 blocks.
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
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

@AutoSpellConfig
public class StarShardSpell extends AbstractSpell {

    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "star_shard");
    /**
     * Rare shadow-school spell with three levels and a 6 second cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.RARE)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(6.0D)
            .build();

    public StarShardSpell() {
        this.manaCostPerLevel = 10;
        this.baseSpellPower = 4;
        this.spellPowerPerLevel = 2;
        this.castTime = 60;
        this.baseManaCost = 25;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", new Object[]{Utils.stringTruncation(getDamage(spellLevel, caster), 1)})
        );
    }

    /**
     * Damage is exactly the spell power. The tooltip reads it through this method.
     */
    private float getDamage(int spellLevel, LivingEntity caster) {
        return getSpellPower(spellLevel, caster);
    }

    public CastType getCastType() { return CastType.CONTINUOUS; }
    public DefaultConfig getDefaultConfig() { return this.defaultConfig; }
    @Override public ResourceLocation getSpellResource() { return this.spellId; }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.shades_whoosh")));
    }

    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    public boolean shouldAIStopCasting(int spellLevel, Mob mob, LivingEntity target) {
        // Compares squared distance with 48 * 48 = 2304 to avoid a square root. This matches the
        // 48 block target search in onCast.
        return mob.m_20280_(target) > 48.0 * 48.0;
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (!(level instanceof ServerLevel serverLevel)) {
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
            return;
        }

        // Level 1 spawns 2 bullets per call, level 2 spawns 4 and level 3 spawns 6.
        int bulletsPerTick = spellLevel * 2;

        // The target is found once per call and shared by every bullet in that batch.
        LivingEntity targetEntity = SpellTargeting.findLivingTarget(level, entity, 48.0F, 0.2F);

        // Bullets start one block ahead along the look vector in x and z, and 0.2 below eye
        // height.
        Vec3 forward = entity.m_20156_();
        double baseX = entity.m_20185_() + forward.f_82479_;
        double baseY = entity.m_20186_() + entity.m_20192_() - 0.2;
        double baseZ = entity.m_20189_() + forward.f_82481_;

        // If a bullet entity cannot be created, that bullet is skipped and the batch is smaller.
        for (int i = 0; i < bulletsPerTick; i++) {
            Entity bullet = ((EntityType<?>) RoaringModEntities.BULLET.get()).m_20615_(serverLevel);
            if (bullet == null) continue;

            // Each offset is uniform in [-0.75, 0.75) per axis, scattering bullets in a 1.5 block
            // cube around the base point.
            float spreadX = (serverLevel.f_46441_.m_188501_() - 0.5f) * 1.5f;
            float spreadY = (serverLevel.f_46441_.m_188501_() - 0.5f) * 1.5f;
            float spreadZ = (serverLevel.f_46441_.m_188501_() - 0.5f) * 1.5f;

            bullet.m_7678_(baseX + spreadX, baseY + spreadY, baseZ + spreadZ, entity.f_19859_, entity.f_19860_);
            bullet.m_20242_(true);

            // The look vector gets a random jitter of up to ±0.2 per axis, then is normalised and
            // scaled to length 0.3. The jitter therefore changes only the direction, not the
            // speed.
            Vec3 initialVel = forward.m_82520_(
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4,
                    (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4
            ).m_82541_().m_82490_(0.3);
            bullet.m_20256_(initialVel);

            bullet.getPersistentData().m_128362_("ownerUUID", entity.m_20148_());
            // targetUUID is left unset when no target is found or the search returned the caster.
            if (targetEntity != null && targetEntity != entity) {
                bullet.getPersistentData().m_128362_("targetUUID", targetEntity.m_20148_());
            }
            bullet.getPersistentData().m_128405_("spellLevel", spellLevel);
            bullet.getPersistentData().m_128405_("lifeTime", 0);
            // Bullets start with homing off, a homing delay of 2 and a lifetime counter at 0.
            bullet.getPersistentData().m_128405_("homingDelay", 2);
            bullet.getPersistentData().m_128379_("homingActive", false);

            serverLevel.m_7967_(bullet);
        }

        // The sound plays only on calls where the caster's tick count is a multiple of 6, which
        // thins it out over a long channel. Volume is 0.4 and pitch varies between 1.2 and 1.6.
        if (entity.f_19797_ % 6 == 0) {
            serverLevel.m_6263_(null,
                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.swing")),
                    SoundSource.PLAYERS,
                    0.4F, 1.2F + serverLevel.f_46441_.m_188501_() * 0.4F);
        }

        // The client path returns early after its own super.onCast call, so on either side
        // super.onCast runs exactly once per call.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
