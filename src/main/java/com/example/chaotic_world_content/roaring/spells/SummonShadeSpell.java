/*
 * Defines an epic shadow-school long-cast spell that, on the server, spawns one summoned shade per
 * spell level at random points around the caster. Each shade is linked to the caster's UUID and
 * the spell level. Recast count, empty cast data and recast completion go through IssSummonCompat
 * in the same way as the knight spell. In onCast, a refused group only runs the base logic;
 * otherwise the group data is created and the base logic runs before any spawning. After spawning,
 * shades may be trimmed to a configured cap, and the group is closed with finishGroup.
 */
package com.example.chaotic_world_content.roaring.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;
import com.example.chaotic_world_content.roaring.RoaringEntityRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.SummonLimits;
import com.example.chaotic_world_content.roaring.SummonScaling;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

@AutoSpellConfig
public class SummonShadeSpell extends AbstractSpell {
    /**
     * Registry id under the chaotic_spells namespace.
     */
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "summon_shade");
    /**
     * Epic minimum rarity, ten levels and a 30-second cooldown.
     */
    private final DefaultConfig defaultConfig = new DefaultConfig()
            .setMinRarity(SpellRarity.EPIC)
            .setSchoolResource(ShadowMagicRegistry.SHADOW.getId())
            .setMaxLevel(10)
            .setCooldownSeconds(30.0)
            .build();

    /**
     * Flat 200 mana at every level and a 60-tick cast; spell power is fixed at 1.
     */
    public SummonShadeSpell() {
        this.manaCostPerLevel = 0;
        this.baseSpellPower = 1;
        this.spellPowerPerLevel = 0;
        this.castTime = 60;
        this.baseManaCost = 200;
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        // The protect line shows the level, which is also the number of shades spawned. Health is
        // 30 × level × the shade health multiplier, and damage is 5 × level × the shadow and shade
        // damage multipliers. At level 4 with all multipliers at 1.0 this shows 120 health and 20
        // damage.
        return List.of(
                Component.m_237110_("tooltip.chaotic_spells.summon_shade.protect", spellLevel),
                Component.m_237110_("tooltip.chaotic_spells.summon_shade.health", Math.round(30.0 * spellLevel * SummonScaling.shadeHealthMultiplier())),
                Component.m_237110_("tooltip.chaotic_spells.summon_shade.damage", Math.round(5.0 * spellLevel * SummonScaling.shadowMultiplier() * SummonScaling.shadeDamageMultiplier()))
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
        // Uses the same roaring knight summoning sounds as the knight spell.
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.summoning_loop")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.spawn")));
    }

    @Override
    public int getRecastCount(int spellLevel, LivingEntity entity) {
        // The superclass recast count is passed through IssSummonCompat, which picks the final
        // value.
        return IssSummonCompat.recastCount(super.getRecastCount(spellLevel, entity));
    }

    @Override
    public ICastDataSerializable getEmptyCastData() {
        return IssSummonCompat.emptyCastData(super.getEmptyCastData());
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance, RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        // The base recast handling runs only if IssSummonCompat returns true.
        if (IssSummonCompat.handleRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable))
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // A refused group still runs the base cast logic but spawns nothing.
        if (IssSummonCompat.blocksNewGroup(this, entity, playerMagicData)) {
            super.onCast(level, spellLevel, entity, castSource, playerMagicData);
            return;
        }
        SummonedEntitiesCastData summonData = IssSummonCompat.createCastData(entity);
        // Unlike the knight spell, the base cast logic runs here before any shade exists.
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);

        // On the client nothing spawns and finishGroup is not called.
        if (level instanceof ServerLevel serverLevel) {
            EntityType<?> shadeType = RoaringEntityRegistry.SUMMONED_SHADE.get();
            // A missing type returns early, so finishGroup is skipped for this cast.
            if (shadeType == null) return;

            // One shade per level: level 10 spawns ten.
            int count = spellLevel;
            for (int i = 0; i < count; i++) {
                Entity entityShade = shadeType.m_20615_(serverLevel);
                // A created entity that is not a SummonedShadeEntity is discarded without being
                // added to the world.
                if (entityShade instanceof SummonedShadeEntity shade) {
                    // Each offset is uniform in [-2, 2), so shades land within a 4 × 4 square
                    // centred on the caster at the caster's height.
                    double offsetX = (level.f_46441_.m_188500_() - 0.5D) * 4.0D;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5D) * 4.0D;
                    shade.m_7678_(entity.m_20185_() + offsetX, entity.m_20186_(), entity.m_20189_() + offsetZ, entity.m_146908_(), 0.0F);
                    // Links the shade to the caster's UUID and the spell level before it enters
                    // the world.
                    shade.setSummoner(entity.m_20148_(), spellLevel);
                    serverLevel.m_7967_(shade);
                    IssSummonCompat.register(entity, shade, summonData);
                }
            }

            // Trimming to the configured maximum applies only when the ISS summon logic is
            // disabled, and it counts only this caster's shades.
            if (!LightweightConfig.issSummonLogicEnabled())
                SummonLimits.trimShades(serverLevel, entity.m_20148_(), LightweightConfig.maxSummonedShades());
            // Passes false for the spawned flag even when shades were created.
            IssSummonCompat.finishGroup(this, spellLevel, entity, castSource, playerMagicData, summonData, false);
        }
    }
}
