/*
 * Implements a long-cast, level-one legendary evocation spell that spawns mirror clones of the
 * caster roughly 20 blocks ahead of where it looks. IssSummonCompat handles the summon
 * bookkeeping. It can veto a new group, builds the SummonedEntitiesCastData, registers each clone
 * into it and finishes the group. It also supplies the recast count, the empty cast data and the
 * recast-finished handling. With LightweightConfig's ISS summon logic off, a local cap of two
 * owned clones applies and each cast spawns one clone. With it on, each cast spawns two clones
 * side by side.
 */
package com.example.chaotic_world_content.spells.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;
import com.example.chaotic_world_content.summons.IssSummonCompat;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.RecastResult;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

@AutoSpellConfig
public class MirroringSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "mirroring");

    /**
     * Mana is a flat 750 with no per-level growth, and spell power stays 0 at every level.
     * castTime 60 is the length of the LONG cast.
     */
    public MirroringSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 0;
        this.spellPowerPerLevel = 0;
        this.castTime = 60;
        this.baseManaCost = 750;
    }

    @Override
    public ResourceLocation getSpellResource() {
        return spellId;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        // The enable flag is read once per call and drives two settings. A disabled spell is
        // marked deprecated, and crafting is turned off for it.
        boolean enabled = LightweightConfig.mirroringEnabled();
        return new DefaultConfig()
                .setMinRarity(SpellRarity.LEGENDARY)
                .setSchoolResource(SchoolRegistry.EVOCATION_RESOURCE)
                .setMaxLevel(1)
                .setCooldownSeconds(120)
                .setDeprecated(!enabled)
                .setAllowCrafting(enabled)
                .build();
    }

    @Override
    public CastType getCastType() {
        return CastType.LONG;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        return Optional.empty();
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    /**
     * The base recast count goes through IssSummonCompat.recastCount, so the value used depends on
     * that helper as well as on the base spell.
     */
    @Override
    public int getRecastCount(int spellLevel, LivingEntity entity) {
        return IssSummonCompat.recastCount(super.getRecastCount(spellLevel, entity));
    }

    @Override
    public ICastDataSerializable getEmptyCastData() {
        return IssSummonCompat.emptyCastData(super.getEmptyCastData());
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        // The base handler runs only when the helper returns true. On false, IssSummonCompat alone
        // handles the finished recast.
        if (IssSummonCompat.handleRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable)) {
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
        }
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The tooltip values are fixed literals. The range of 20 matches the length of the look
        // ray in onCast.
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.mirroring.clones", 2),
                Component.m_237110_("tooltip.chaotic_spells.spell.range", 20),
                Component.m_237115_("tooltip.chaotic_spells.mirroring.copy")
        );
    }


    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // When the helper blocks a new group, the base onCast still runs, but no clones are
        // created.
        if (IssSummonCompat.blocksNewGroup(this, entity, playerMagicData)) {
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
            return;
        }
        // The cast data is built before the ServerLevel check, so it is also created on the
        // client, where nothing uses it.
        SummonedEntitiesCastData mirrorCastData = IssSummonCompat.createCastData(entity);
        if (level instanceof ServerLevel serverLevel) {
            // Enforce max 2 clones per caster
            AABB area = entity.m_20191_().m_82400_(100);
            // This keeps only clones whose owner UUID is non-null and equal to the caster's
            // m_20148_ value. The null check comes first so equals is never called on null.
            List<MirrorCloneEntity> owned = level.m_6443_(MirrorCloneEntity.class, area, e -> e.getOwnerUUID() != null && e.getOwnerUUID().equals(entity.m_20148_()));
            // The cap check runs only with ISS summon logic off. Reaching two clones returns
            // before any spawn, finishGroup or base onCast.
            if (!LightweightConfig.issSummonLogicEnabled() && owned.size() >= 2) {
                // show brief feedback
                entity.m_213846_(Component.m_237110_("message.chaotic_spells.mirroring.max_clones", 2));
                return;
            }

            // Compute spawn location ~20 blocks along look vector
            Vec3 eye = entity.m_146892_();
            Vec3 look = entity.m_20154_();
            Vec3 distant = eye.m_82549_(look.m_82490_(20));
            // The ray from eye to distant stops at block colliders and ignores fluids. Clones
            // therefore land at the first solid block within 20, or near distant if nothing is
            // hit.
            HitResult hit = level.m_45547_(new ClipContext(eye, distant, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
            // The hit point is shifted 0.8 along the normalized look direction, back toward the
            // caster, so the clone does not sit in the struck block.
            Vec3 spawnPos = hit.m_82450_().m_82546_(look.m_82541_().m_82490_(0.8));

            // Example: with ISS logic on there are 2 clones, at offsets -0.75 and 0.75 along
            // sideways, which puts them 1.5 apart. With it off there is 1 clone with offset 0,
            // exactly at spawnPos.
            int clonesToSpawn = LightweightConfig.issSummonLogicEnabled() ? 2 : 1;
            // Slight left/right offsets
            Vec3 sideways = look.m_82537_(new Vec3(0, 1, 0)).m_82541_();
            // When the value from m_82556_ is below 0.001, a fixed axis is used so that the
            // offsets still have a defined direction.
            if (sideways.m_82556_() < 0.001) sideways = new Vec3(1, 0, 0);
            for (int i = 0; i < clonesToSpawn; i++) {
                double offset = clonesToSpawn == 1 ? 0.0 : (i == 0 ? -0.75 : 0.75);
                Vec3 target = spawnPos.m_82549_(sideways.m_82490_(offset));
                MirrorCloneEntity clone = new MirrorCloneEntity(level, entity);
                // Each clone takes the caster's yaw and pitch and then copyFrom(entity). It is
                // added to the level before it is registered into the shared cast data.
                clone.m_7678_(target.f_82479_, target.f_82480_, target.f_82481_, entity.m_146908_(), entity.m_146909_());
                clone.copyFrom(entity);
                serverLevel.m_7967_(clone);
                IssSummonCompat.register(entity, clone, mirrorCastData);
            }
            // finishGroup runs once, after the loop, so the group it closes contains every clone
            // from this cast.
            IssSummonCompat.finishGroup(this, spellLevel, entity, castSource, playerMagicData, mirrorCastData, false);

            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
        }
    }
}
