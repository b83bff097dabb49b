/*
 * Wraps one RelicronSpellSpec constant as a spell: the constructor copies the spec's numbers into
 * the inherited mana, power and cast-time fields and builds its DefaultConfig once, and the
 * overrides choose sounds, animations and tooltip lines by switching on the spec. Casting hands
 * off to RelicronRuntime.cast. For the three summon specs, IssSummonCompat is also consulted for
 * recast counts, empty cast data, recast completion and whether a new group may start, and the
 * cast data it creates is passed to the runtime and then to finishGroup.
 */
package com.example.chaotic_world_content.relicron;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.summons.IssSummonCompat;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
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

/**
 * One instance per spec; every per-spell decision below compares against this spec, so a new
 * constant needs matching cases wherever a switch or equality check should include it.
 */
public final class RelicronSpell extends AbstractSpell {
    private final RelicronSpellSpec spec;
    private final ResourceLocation id;
    private final DefaultConfig defaultConfig;

    public RelicronSpell(RelicronSpellSpec spec) {
        this.spec = spec;
        // The resource path is the spec id under the chaotic_spells namespace, e.g. "surge_array"
        // becomes chaotic_spells:surge_array.
        this.id = new ResourceLocation("chaotic_spells", spec.id);
        this.baseManaCost = spec.mana;
        this.manaCostPerLevel = spec.manaPerLevel;
        // The inherited base fields are rounded, so GUARDIAN_LASER's 0.55 per level is stored as
        // 1, while scaledPower and the tooltip use the unrounded floats.
        this.baseSpellPower = Math.round(spec.power);
        this.spellPowerPerLevel = Math.round(spec.powerPerLevel);
        this.castTime = spec.castTime;
        // These three specs draw on the blood school resource and every other spec on the Relicron
        // school.
        boolean bloodSpell = spec == RelicronSpellSpec.BLOOD_ORB_RITE
                || spec == RelicronSpellSpec.CRIMSON_JUDGMENT
                || spec == RelicronSpellSpec.CORPSE_COHORT;
        // LightweightConfig.relicronEnabled() is read only here, at construction, and one value
        // sets both flags: enabled means craftable and not deprecated, disabled means the reverse.
        this.defaultConfig = new DefaultConfig()
                .setMinRarity(spec.rarity)
                .setSchoolResource(bloodSpell ? SchoolRegistry.BLOOD_RESOURCE : RelicronMagicRegistry.RELICRON.getId())
                .setMaxLevel(spec.maxLevel)
                .setCooldownSeconds(spec.cooldown)
                .setAllowCrafting(LightweightConfig.relicronEnabled())
                .setDeprecated(!LightweightConfig.relicronEnabled())
                .build();
    }

    public RelicronSpellSpec spec() {
        return spec;
    }

    /**
     * The summon group: only these three specs go through the IssSummonCompat paths in the recast,
     * cast-data and onCast methods.
     */
    private boolean isSummonSpell() {
        return spec == RelicronSpellSpec.CORPSE_COHORT
                || spec == RelicronSpellSpec.IMMORTAL_VANGUARD
                || spec == RelicronSpellSpec.RELICRON_PATROL;
    }

    /**
     * Linear in level from the spec's float values, then scaled by the caster's entity power
     * multiplier; e.g. SURGE_ARRAY at level 3 gives 6.0 + 2.0 × 2 = 10.0 before the multiplier,
     * and level 1 yields the base power.
     */
    public float scaledPower(int level, LivingEntity caster) {
        float raw = spec.power + spec.powerPerLevel * (level - 1);
        return raw * getEntityPowerMultiplier(caster);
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
        return defaultConfig;
    }

    @Override
    public Optional<SoundEvent> getCastStartSound() {
        // POISON_ARROW_VOLLEY uses a built-in sound constant, so its spec sound string is not read
        // here.
        if (spec == RelicronSpellSpec.POISON_ARROW_VOLLEY) {
            return Optional.of(SoundEvents.f_12382_);
        }
        // Every other spec names its sound by the spec's sound path in a namespace other than
        // chaotic_spells.
        return Optional.of(SoundEvent.m_262824_(new ResourceLocation("eeeabsmobs", spec.sound)));
    }

    @Override
    public Optional<SoundEvent> getCastFinishSound() {
        return Optional.empty();
    }

    @Override
    public AnimationHolder getCastStartAnimation() {
        return switch (spec) {
            case RIPPER_CYCLONE -> SpellAnimations.ANIMATION_CONTINUOUS_OVERHEAD;
            case REALMQUAKE -> SpellAnimations.CHARGE_RAISED_HAND;
            case BLOOD_ORB_RITE, IMMORTAL_MATRIX, CORPSE_COHORT,
                 IMMORTAL_VANGUARD, RELICRON_PATROL -> SpellAnimations.CAST_KNEELING_PRAYER;
            default -> SpellAnimations.ANIMATION_LONG_CAST;
        };
    }

    @Override
    public AnimationHolder getCastFinishAnimation() {
        return switch (spec) {
            case RIPPER_CYCLONE, GUARDIAN_BLADES -> SpellAnimations.ONE_HANDED_HORIZONTAL_SWING_ANIMATION;
            case REALMQUAKE, SURGE_ARRAY -> SpellAnimations.STOMP;
            case PULSE_GRENADE_FAN, POISON_ARROW_VOLLEY, SHAMAN_BOMBARDMENT -> SpellAnimations.THROW_SINGLE_ITEM;
            default -> SpellAnimations.ANIMATION_LONG_CAST_FINISH;
        };
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData data) {
        // IMMORTAL_SHURIKEN cannot start without a target found by findLookTarget at range 40.0;
        // returning false here stops the cast before the inherited checks run.
        if (spec == RelicronSpellSpec.IMMORTAL_SHURIKEN && RelicronRuntime.findLookTarget(caster, 40.0D) == null) return false;
        return super.checkPreCastConditions(level, spellLevel, caster, data);
    }

    @Override
    public int getRecastCount(int spellLevel, LivingEntity caster) {
        int base = super.getRecastCount(spellLevel, caster);
        // Summon specs let IssSummonCompat adjust the inherited recast count; other specs keep it
        // unchanged.
        return isSummonSpell() ? IssSummonCompat.recastCount(base) : base;
    }

    @Override
    public ICastDataSerializable getEmptyCastData() {
        ICastDataSerializable data = super.getEmptyCastData();
        return isSummonSpell() ? IssSummonCompat.emptyCastData(data) : data;
    }

    @Override
    public void onRecastFinished(ServerPlayer serverPlayer, RecastInstance recastInstance,
                                 RecastResult recastResult, ICastDataSerializable castDataSerializable) {
        // The inherited recast-finished handling runs for every non-summon spec, but for a summon
        // spec only when IssSummonCompat.handleRecastFinished returns true.
        if (!isSummonSpell()
                || IssSummonCompat.handleRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable)) {
            super.onRecastFinished(serverPlayer, recastInstance, recastResult, castDataSerializable);
        }
    }

    @Override
    public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        // Damage shown is scaledPower, not the rounded base fields, so it includes the caster's
        // power multiplier.
        float damage = scaledPower(level, caster);
        // The switch expression has no default and lists all 18 constants, so adding a spec
        // without a case here fails to compile.
        return switch (spec) {
            case SURGE_ARRAY -> List.of(damage(damage), info("waves", 3), info("radius", 9));
            case PULSE_GRENADE_FAN -> List.of(damage(damage), info("projectiles", 3 + level), info("electrified", 10));
            case OBSERVER_STORM -> List.of(damage(damage), info("lanes", 6 + level * 2), info("range", 8 + level * 2), info("electrified", 10));
            case RIPPER_CYCLONE -> List.of(damage(damage), info("hits", 5 + level), info("radius", 3 + level));
            case ANNIHILATION_PROTOCOL -> List.of(damage(damage), info("projectiles", 2 + level), info("homing"));
            case GUARDIAN_BLADES -> List.of(damage(damage), info("projectiles", 2 + level), info("piercing"));
            // Ticks are converted to seconds by dividing by 20.
            case GUARDIAN_LASER -> List.of(damage(damage), info("duration", String.format("%.1fs", (25 + level * 8) / 20.0F)), info("range", 32));
            case REALMQUAKE -> List.of(damage(damage), info("waves", 2 + level), info("radius", 4 + level * 2));
            case IMMORTAL_SHURIKEN -> List.of(damage(damage), info("projectiles", 1 + level), info("erode", 15));
            case POISON_ARROW_VOLLEY -> List.of(damage(damage), info("projectiles", 4 + level * 2), info("poison", 5));
            case SHAMAN_BOMBARDMENT -> List.of(damage(damage), info("projectiles", 2 + level), info("debuff"));
            // Blood power is 1 + level, capped at 10.
            case BLOOD_ORB_RITE -> List.of(damage(damage), info("projectiles", 2 + level), info("blood_power", Math.min(10, 1 + level)));
            // At level 1 the duration is (30 + 8) / 20 = 1.9, shown as "1.9s".
            case IMMORTAL_LASER -> List.of(damage(damage), info("beams", 1 + level), info("duration", String.format("%.1fs", (30 + level * 8) / 20.0F)), info("convergence"));
            // Rays start at 5 and add 3 per level above 1, so level 3 gives 11.
            case CRIMSON_JUDGMENT -> List.of(damage(damage), info("rays", 5 + (level - 1) * 3), info("impact_radius", 7));
            // The int sum is computed before "s" is appended, so level 2 shows "20s"; this spec
            // has no damage line since its power is zero.
            case IMMORTAL_MATRIX -> List.of(info("radius", 3 + level), info("duration", 10 + level * 5 + "s"), info("matrix_level", level));
            case CORPSE_COHORT -> List.of(info("summons", 1 + level), info("persistent"), info("summon_scaling_blood", 100 + (level - 1) * 15), info("corpse_types"));
            // Integer division steps the count every two levels: level 1 gives 2 summons, level 5
            // gives 4; scaling reaches 160 at level 5.
            case IMMORTAL_VANGUARD -> List.of(info("summons", 1 + (level + 1) / 2), info("persistent"), info("summon_scaling", 100 + (level - 1) * 15), info("vanguard_types"));
            case RELICRON_PATROL -> List.of(info("summons", 1 + (level + 1) / 2), info("persistent"), info("summon_scaling", 100 + (level - 1) * 15), info("patrol_types"));
        };
    }

    /**
     * Formats the value to one decimal under the spellbook's own damage key.
     */
    private static MutableComponent damage(float value) {
        return Component.m_237110_("ui.irons_spellbooks.damage", String.format("%.1f", value));
    }

    private static MutableComponent info(String key, Object... values) {
        // Every tooltip key shares the chaotic_spells relicron prefix, and the varargs are passed
        // through as arguments.
        return Component.m_237110_("tooltip.chaotic_spells.relicron." + key, values);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData playerMagicData) {
        // When IssSummonCompat refuses a new group, only the inherited onCast runs: no runtime
        // cast and no group finishing.
        if (isSummonSpell() && IssSummonCompat.blocksNewGroup(this, caster, playerMagicData)) {
            super.onCast(level, spellLevel, caster, castSource, playerMagicData);
            return;
        }
        // Non-summon specs pass null, so RelicronRuntime.cast must accept a null summon data.
        SummonedEntitiesCastData summonData = isSummonSpell() ? IssSummonCompat.createCastData(caster) : null;
        if (!level.f_46443_) {
            // The effect runs only when the level's flag is false, while the summon bookkeeping
            // and inherited onCast below run in both cases.
            RelicronRuntime.cast(this, spellLevel, caster, summonData);
        }
        if (isSummonSpell()) {
            // The same summonData the runtime just filled is handed to finishGroup, so this call
            // must follow the cast.
            IssSummonCompat.finishGroup(this, spellLevel, caster, castSource, playerMagicData, summonData, false);
        }
        // The inherited onCast always runs last on both paths.
        super.onCast(level, spellLevel, caster, castSource, playerMagicData);
    }
}
