/*
 * Implements every tainted spell as one AbstractSpell class whose behaviour depends on the
 * TaintedSpellSpec it is built with. The constructor copies costs, levels and cooldown from the
 * spec and builds the spell's config once. scaledDamage turns level and caster power into a damage
 * figure, which the tooltip lines use. For summon specs, the recast count, empty cast data, recast
 * finish and group bookkeeping all go through IssSummonCompat. onCast hands the effect itself to
 * TaintedRuntime.cast.
 */
package com.example.chaotic_world_content.tainted;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.summons.IssSummonCompat;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.ICastDataSerializable;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.RecastResult;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class TaintedSpell extends AbstractSpell {
    private final TaintedSpellSpec spec;
    private final ResourceLocation id;
    private final DefaultConfig config;

    public TaintedSpell(TaintedSpellSpec spec) {
        this.spec = spec;
        this.id = new ResourceLocation("chaotic_spells", spec.id);
        this.baseManaCost = spec.mana;
        this.manaCostPerLevel = spec.manaPerLevel;
        // The spec's float damage values are rounded for the library's integer power fields;
        // scaledDamage reads the unrounded floats from spec instead.
        this.baseSpellPower = Math.round(spec.baseDamage);
        this.spellPowerPerLevel = Math.round(spec.damagePerLevel);
        this.castTime = spec.castTime;
        // LightweightConfig.taintedEnabled() is read only here, so a spell built while the toggle
        // is off stays deprecated and uncraftable for its lifetime. The school id comes from
        // TAINTED, which is set whenever this constructor can run, because spells are registered
        // only under the same condition.
        this.config = new DefaultConfig()
                .setMinRarity(spec.rarity)
                .setSchoolResource(TaintedMagicRegistry.TAINTED.getId())
                .setMaxLevel(spec.maxLevel)
                .setCooldownSeconds(spec.cooldown)
                .setAllowCrafting(LightweightConfig.taintedEnabled())
                .setDeprecated(!LightweightConfig.taintedEnabled())
                .build();
    }

    public TaintedSpellSpec spec() {
        return spec;
    }

    /**
     * Level 1 gives baseDamage, and each further level adds damagePerLevel; levels below 1 are
     * clamped to the base value. Each 0.01 of power multiplier above 1.0 adds one point, and a
     * multiplier under 1.0 adds nothing. For example, FLAMING_MISSILE at level 3 with a 1.25
     * multiplier gives 7 + 3×2 = 13, plus 25, which is 38 before the config multiplier.
     * TRACTOR_BEAM at level 1 with the same multiplier gives 5 + 25×2 = 55.
     */
    public float scaledDamage(int level, LivingEntity caster) {
        float leveled = spec.baseDamage + spec.damagePerLevel * Math.max(0, level - 1);
        float power = Math.max(0.0f, (getEntityPowerMultiplier(caster) - 1.0f) * 100.0f);
        // Beam spells gain twice as much from each percent of spell power
        float powerWeight = spec == TaintedSpellSpec.TRACTOR_BEAM || spec == TaintedSpellSpec.SEARCH_PARTY ? 2.0f : 1.0f;
        return (leveled + power * powerWeight) * (float)LightweightConfig.spellMultiplier(id);
    }

    @Override
    public ResourceLocation getSpellResource() {
        return id;
    }

    @Override
    public CastType getCastType() {
        return spec.castType;
    }

    @Override
    public DefaultConfig getDefaultConfig() {
        return config;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        // CONTAGIOUS_SICKNESS uses a built-in sound, the two beam spells use the Wither Storm
        // tractor beam sound, and every other spell uses the Wither Storm shot sound.
        return Optional.of(spec == TaintedSpellSpec.CONTAGIOUS_SICKNESS
                ? SoundEvents.f_12559_
                : SoundEvent.m_262824_(new ResourceLocation(
                        "witherstormmod",
                        spec == TaintedSpellSpec.TRACTOR_BEAM || spec == TaintedSpellSpec.SEARCH_PARTY
                                ? "wither_storm_tractor_beam_activates"
                                : "wither_storm_shoot")));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public AnimationHolder getCastStartAnimation() {
        // The summon check comes first, so a spec that is both a summon and CONTAGIOUS_SICKNESS
        // would get the kneeling animation; no current constant is both.
        return spec.isSummon() ? SpellAnimations.CAST_KNEELING_PRAYER
                : spec == TaintedSpellSpec.CONTAGIOUS_SICKNESS ? SpellAnimations.CHARGE_RAISED_HAND
                : SpellAnimations.ANIMATION_LONG_CAST;
    }

    @Override
    public AnimationHolder getCastFinishAnimation() {
        return switch (spec) {
            case FLAMING_MISSILE, DECAYING_METEOR_STORM -> SpellAnimations.THROW_SINGLE_ITEM;
            case TAINT_CONSUMING -> SpellAnimations.ANIMATION_CONTINUOUS_OVERHEAD;
            default -> SpellAnimations.ANIMATION_LONG_CAST_FINISH;
        };
    }

    @Override
    public int getRecastCount(int spellLevel, LivingEntity caster) {
        // For a summon, the base recast count goes through IssSummonCompat.recastCount, which may
        // change it.
        return spec.isSummon() ? IssSummonCompat.recastCount(super.getRecastCount(spellLevel, caster)) : super.getRecastCount(spellLevel, caster);
    }

    @Override
    public ICastDataSerializable getEmptyCastData() {
        return spec.isSummon() ? IssSummonCompat.emptyCastData(super.getEmptyCastData()) : super.getEmptyCastData();
    }

    @Override
    public void onRecastFinished(ServerPlayer player, RecastInstance recast, RecastResult result, ICastDataSerializable castData) {
        // For a non-summon, the base handler always runs. For a summon, it runs only when
        // IssSummonCompat.handleRecastFinished returns true.
        if (!spec.isSummon() || IssSummonCompat.handleRecastFinished(player, recast, result, castData)) super.onRecastFinished(player, recast, result, castData);
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        float damage = scaledDamage(level, caster);
        // The switch has no default, so a new TaintedSpellSpec constant will not compile until it
        // gets a case here.
        return switch (spec) {
            case FLAMING_MISSILE -> List.of(damage(damage), info("explosion_radius", "3.75"), info("block_damage", "No"));
            // The projectile count rises by 10 per level, so level 3 shows 30.
            case DECAYING_METEOR_STORM -> List.of(damage(damage), info("projectiles", 10 + 10 * (level - 1)), info("explosion_radius", "3.75"), info("block_damage", "No"));
            // The consume radius grows by 2 per level, from 5 at level 1 to 23 at level 10.
            case TAINT_CONSUMING -> List.of(info("armor_per_block", 1), info("duration", "60s"), info("regeneration", "+1 level / 10 blocks"), info("consume_radius", 5 + 2 * (level - 1)));
            case TRACTOR_BEAM -> List.of(damage(damage), info("duration", "10s"), info("pull_range", 36));
            // The tooltip shows twice the scaled damage, so a scaled value of 30 displays as 60.0.
            case SEARCH_PARTY -> List.of(damage(damage * 2.0f), info("duration", "20s"), info("search_radius", 40), info("beams", 16));
            // Both ends of the infected block range move up by 5 per level: "5-8" at level 1 and
            // "15-18" at level 3.
            case INFECT -> List.of(info("infection_radius", 3 + 2 * (level - 1)), info("infected_blocks", (5 + 5 * (level - 1)) + "-" + (8 + 5 * (level - 1))));
            case CONTAGIOUS_SICKNESS -> List.of(info("max_health_damage", "65%"), info("max_health_reduction", "50%"), info("duration", "60s"));
            case SUMMON_TENTACLES -> List.of(damage(damage), info("summons", level), info("persistent"));
            // The summon count is 2 plus the level, so level 1 gives 3 and level 10 gives 12.
            case SUMMON_SICKENED_SKELETON, SUMMON_SICKENED_CREEPER -> List.of(damage(damage), info("summons", 2 + level), info("persistent"));
            case SUMMON_SICKENED_PHANTOM -> List.of(damage(damage), info("summons", 2), info("persistent"));
            case SUMMON_WITHERED_SYMBIONT -> List.of(damage(damage), info("summons", 1), info("always_vulnerable"), info("persistent"));
        };
    }

    private static MutableComponent damage(float value) {
        // The value is rounded to one decimal, so 38 shows as "38.0".
        return Component.m_237110_("ui.irons_spellbooks.damage", String.format("%.1f", value));
    }

    private static MutableComponent info(String key, Object... values) {
        // Each key resolves under tooltip.chaotic_spells.tainted.
        return Component.m_237110_("tooltip.chaotic_spells.tainted." + key, values);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource source, MagicData data) {
        // A summon spell that may not start a new group only runs the base cast
        if (spec.isSummon() && IssSummonCompat.blocksNewGroup(this, caster, data)) {
            super.onCast(level, spellLevel, caster, source, data);
            return;
        }
        // castData stays null for non-summon spells, and only summon paths pass it on.
        SummonedEntitiesCastData castData = spec.isSummon() ? IssSummonCompat.createCastData(caster) : null;
        // TaintedRuntime.cast runs only when f_46443_ is false, whereas finishGroup runs for every
        // summon cast whatever that flag is.
        if (!level.f_46443_) TaintedRuntime.cast(this, spellLevel, caster, castData); if (spec.isSummon()) IssSummonCompat.finishGroup(this, spellLevel, caster, source, data, castData, false);
        // The base onCast runs last on both paths.
        super.onCast(level, spellLevel, caster, source, data);
    }
}
