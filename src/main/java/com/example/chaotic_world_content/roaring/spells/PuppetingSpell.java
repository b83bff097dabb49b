/*
 * Implements a long-cast shadow spell that summons 1 to 5 puppet clones beside the caster, one per
 * spell level. The Iron's Spellbooks summon API supplies recast counting, cast data and group
 * bookkeeping, and every one of those calls is routed through IssSummonCompat. onCast first asks
 * the compat layer whether a new group may start. It then creates shared cast data and, on the
 * server, locks the puppeteer and lines clones up on alternating sides. Each clone is registered
 * into that shared data before the group is finished.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.entity.PuppetCloneEntity;
import com.example.chaotic_world_content.roaring.RoaringEntityRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.ShadowSpellEvents;
import com.example.chaotic_world_content.summons.IssSummonCompat;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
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
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

@AutoSpellConfig
public class PuppetingSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "puppeting");
    /**
     * Epic minimum rarity, shadow school, five levels and a 28-second cooldown; the level cap
     * matches the 5-clone cap in onCast.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(5)
            .setCooldownSeconds(28.0)
            .build();

    /**
     * The per-level mana and power are zero, so the level changes only the clone count and what
     * the tooltip shows, not the cost or the spell power.
     */
    public PuppetingSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 40;
        this.baseManaCost = 450;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.puppeting.clones", spellLevel),
                Component.m_237110_("tooltip.chaotic_spells.spell.duration", "5s"),
                Component.m_237110_("tooltip.chaotic_spells.puppeting.void_slash_level", spellLevel)
        );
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
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.summoning_loop")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.warp")));
    }

    @Override
    public int getRecastCount(int spellLevel, LivingEntity caster) {
        // The compat layer receives the library's default recast count and decides the final
        // value.
        return IssSummonCompat.recastCount(super.getRecastCount(spellLevel, caster));
    }

    @Override
    public ICastDataSerializable getEmptyCastData() {
        // Wraps the library's default empty cast data so that recasts use the compat layer's data
        // type.
        return IssSummonCompat.emptyCastData(super.getEmptyCastData());
    }

    @Override
    public void onRecastFinished(
            ServerPlayer serverPlayer,
            RecastInstance recastInstance,
            RecastResult recastResult,
            ICastDataSerializable castDataSerializable
    ) {
        // The base recast-finished handling runs only when the compat handler returns true;
        // otherwise the compat layer has handled that finish on its own.
        if (IssSummonCompat.handleRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable)) {
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
        }
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // When a new group is blocked, only the base cast runs: no clones spawn, the puppeteer is
        // not locked and no group is finished.
        if (IssSummonCompat.blocksNewGroup(this, entity, playerMagicData)) {
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
            return;
        }

        // Created before the server check, so it exists on both sides, but only the server
        // registers clones into it and finishes the group.
        SummonedEntitiesCastData summonData = IssSummonCompat.createCastData(entity);
        if (level instanceof ServerLevel serverLevel) {
            ShadowSpellEvents.lockPuppeteer(entity, 100);
            // lookHorizontal is the axis along which clones are spread left and right. If that
            // vector is nearly zero, a fixed X axis is used so that the positions stay finite.
            Vec3 lookHorizontal = entity.m_20154_().m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();
            if (lookHorizontal.m_82556_() < 0.001) {
                lookHorizontal = new Vec3(1.0, 0.0, 0.0);
            }
            // The level is clamped to 1 to 5, so levels outside that range still spawn at least
            // one and at most five clones.
            int cloneCount = Math.max(1, Math.min(5, spellLevel));
            for (int i = 0; i < cloneCount; i++) {
                PuppetCloneEntity clone = RoaringEntityRegistry.PUPPET_CLONE.get().m_20615_(serverLevel);
                if (clone != null) {
                    double side = i % 2 == 0 ? 1.0 : -1.0;
                    // Integer division pairs the clones. i=0 gives +1.4, i=1 gives −1.4, i=2 gives
                    // +2.5, i=3 gives −2.5 and i=4 gives +3.6, each 0.15 blocks above the caster's
                    // position.
                    double row = 1.4 + (i / 2) * 1.1;
                    Vec3 pos = entity.m_20182_()
                            .m_82549_(lookHorizontal.m_82490_(side * row))
                            .m_82520_(0.0, 0.15, 0.0);
                    // Each clone takes the caster's current yaw with zero pitch.
                    clone.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, entity.m_146908_(), 0.0f);
                    clone.configure(entity, spellLevel);
                    serverLevel.m_7967_(clone);
                    // Registration comes after the clone is added to the level and only for clones
                    // that were created, so the group holds exactly the clones that actually
                    // spawned.
                    IssSummonCompat.register(entity, clone, summonData);
                    // The pitch rises by 0.03 per clone, from 1.00 to 1.12 across five clones.
                    serverLevel.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                            SoundEvent.m_262824_(new ResourceLocation("roaring", "entity.knight.summon_blade")),
                            SoundSource.PLAYERS, 0.9f, 1.0f + i * 0.03f);
                }
            }
            // Finishing the group once, after the loop, lets it cover every clone registered
            // above.
            IssSummonCompat.finishGroup(this, spellLevel, entity, castSource, playerMagicData, summonData, false);
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
