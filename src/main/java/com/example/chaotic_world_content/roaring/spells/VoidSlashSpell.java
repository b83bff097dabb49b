/*
 * Defines an epic shadow-school dash attack. On the server, a raycast picks a destination, and the
 * caster is teleported either 1.5 blocks short of a living target or one block above the hit
 * point. The caster then gets a brief Shaded effect and is turned toward the target, and a slash
 * particle appears. Living entities within the radius box, and roughly in front of the caster,
 * take roaring:dark damage plus knockback. Damage and radius come from the same two helpers that
 * feed the tooltip.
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

import net.mcreator.roaring.init.RoaringModMobEffects;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

@AutoSpellConfig
public class VoidSlashSpell extends AbstractSpell {
    /**
     * Registry id under the chaotic_spells namespace.
     */
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "void_slash");
    /**
     * Epic minimum rarity, three levels and a 12-second cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(3)
            .setCooldownSeconds(12.0)
            .build();

    /**
     * Spell power and mana both grow with level through the superclass, which uses these base and
     * per-level values. The 20-tick cast lasts one second.
     */
    public VoidSlashSpell() {
        this.manaCostPerLevel = 25;
        this.baseSpellPower = 20;
        this.spellPowerPerLevel = 10;
        this.castTime = 20;
        this.baseManaCost = 50;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The tooltip calls the same getDamage and getRadius used during the cast, truncated to
        // one decimal, so the shown values match the real ones.
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", Utils.stringTruncation(getDamage(spellLevel, caster), 1)),
                Component.m_237110_("ui.irons_spellbooks.radius", Utils.stringTruncation(getRadius(spellLevel), 1))
        );
    }

    private float getDamage(int spellLevel, LivingEntity caster) {
        // Damage is the spell power itself, which the superclass computes from the level and the
        // caster.
        return getSpellPower(spellLevel, caster);
    }

    private float getRadius(int spellLevel) {
        // Radius grows by 1.5 per level: 4.5, 6 and 7.5 at levels 1 to 3.
        return 3.0f + (spellLevel * 1.5f);
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.prepare_slash")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.slash")));
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // On the client only the base logic runs; the movement and damage below are server-side.
        if (!(level instanceof ServerLevel serverLevel)) {
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
            return;
        }

        // Raycast to find target position
        HitResult targetHit = Utils.raycastForEntity(level, entity, 25.0f + spellLevel * 5.0f, true);
        // The default destination is wherever the ray stopped, whether on an entity, a block or at
        // the range limit.
        Vec3 targetPos = targetHit.m_82450_();
        boolean hasEntityTarget = false;

        // Yields the living entity that was hit, or null when the hit was not a living entity.
        LivingEntity targetEntity = SpellTargeting.resolveLiving(targetHit);
        if (targetEntity != null && targetEntity != entity) {
            // The caster stops 1.5 blocks short of the target, on the side it came from. For a block
            // or empty hit, the caster goes one block above the hit point instead.
            Vec3 toCaster = entity.m_20182_().m_82546_(targetEntity.m_20182_());
            // The zero-length check avoids normalising a vector with no direction. In that case
            // the caster lands exactly on the target. Otherwise, for example with a caster 10
            // blocks east of the target, the caster lands 1.5 blocks east of it.
            targetPos = targetEntity.m_20182_().m_82549_(toCaster.m_82556_() < 1.0E-6 ? Vec3.f_82478_ : toCaster.m_82541_().m_82490_(1.5));
            hasEntityTarget = true;
        } else {
            // If aiming at a block or nothing, dash 1 block up from hit point
            targetPos = targetPos.m_82520_(0, 1.0, 0);
        }

        // Teleport caster to the target position
        entity.m_6021_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);

        // Apply Shaded effect
        entity.m_7292_(new MobEffectInstance(RoaringModMobEffects.SHADED.get(), 20, 0, false, false));

        // Rotate caster to face the target if we hit an entity
        if (hasEntityTarget) {
            // Minecraft yaw 0 faces +z, hence the 90° shift from atan2. A target straight along +z
            // gives atan2 of 90°, so yaw 0. A target along +x gives 0°, so yaw -90.
            Vec3 toTarget = targetEntity.m_20182_().m_82546_(entity.m_20182_());
            float yaw = (float) (Math.toDegrees(Math.atan2(toTarget.f_82481_, toTarget.f_82479_)) - 90.0);
            entity.m_146922_(yaw);
        }

        // Visuals: slash particle in front of the caster
        Vec3 forward = entity.m_20156_();
        // The particle sits 1.5 blocks ahead along the facing direction, which already reflects
        // the new yaw, and 1.2 blocks up.
        double px = entity.m_20185_() + forward.f_82479_ * 1.5;
        double py = entity.m_20186_() + 1.2;
        double pz = entity.m_20189_() + forward.f_82481_ * 1.5;

        // Spawns exactly one particle with no spread or speed.
        serverLevel.m_8767_(RoaringModParticleTypes.SLASH.get(), px, py, pz, 1, 0, 0, 0, 0);

        // Damage logic: AOE in front
        double range = getRadius(spellLevel);
        // The damage source uses roaring:dark from the damage type registry, with the caster as
        // both the direct and the causing entity.
        float damage = getDamage(spellLevel, entity);

        // Fetch the custom dark DamageType from Roaring mod
        DamageSource ds = new DamageSource(
                serverLevel.m_9598_().m_175515_(Registries.f_268580_).m_246971_(
                        ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring:dark"))
                ), entity, entity
        );

        // Hit living entities in a cone in front of the caster
        List<Entity> victims = serverLevel.m_6249_(entity, entity.m_20191_().m_82400_(range), entity2 -> entity2 instanceof LivingEntity && entity2 != entity);
        // Candidates come from the caster's bounding box grown by the radius in every axis. This
        // is a box, not a sphere, so corner entities can be farther away than the radius.
        for (Entity e : victims) {
            Vec3 toEntity = e.m_20182_().m_82546_(entity.m_20182_()).m_82541_();
            Vec3 forwardDir = entity.m_20156_();
            // A dot product above 0.4 between the facing direction and the unit vector to the
            // entity keeps only entities within about 66° of where the caster faces. Rotating the
            // caster earlier aims this cone at the target.
            double dot = forwardDir.m_82526_(toEntity);
            if (dot > 0.4) {
                e.m_6469_(ds, damage);
                // Knockback is the unit direction scaled to 0.5 horizontally, plus a fixed 0.3
                // upward, added to the current velocity.
                Vec3 kb = toEntity.m_82490_(0.5);
                e.m_20256_(e.m_20184_().m_82520_(kb.f_82479_, 0.3, kb.f_82481_));
                // Flags the entity so its changed velocity is sent to clients.
                e.f_19812_ = true;
            }
        }

        // The base cast logic runs only after teleport, damage and knockback are done.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
