/*
 * Turns one InfinitySpellSpec constant into an AbstractSpell. The constructor copies the spec's
 * mana, power and cast-time numbers into the inherited fields and builds a DefaultConfig under the
 * INFINITY school. The getters return the spec's cast type, fixed charge and launch sounds, and
 * per-spec animations. Casting hands this spell, the level and the caster to InfinityRuntime, and
 * ABSOLUTE_END is refused early when InfinityRuntime finds no look target. Tooltips use the float
 * power from scaledPercent plus counts derived from the spell level.
 */
package com.example.chaotic_world_content.infinity;

import com.example.chaotic_world_content.config.LightweightConfig;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class InfinitySpell extends AbstractSpell {
    private final InfinitySpellSpec spec;
    private final ResourceLocation id;
    private final DefaultConfig config;

    public InfinitySpell(InfinitySpellSpec spec) {
        this.spec = spec;
        // The id lives under the "chaotic_spells" namespace with the spec id as its path, e.g.
        // "chaotic_spells:cosmic_barrage", matching the tooltip key prefix below.
        this.id = new ResourceLocation("chaotic_spells", spec.id);
        this.baseManaCost = spec.mana;
        this.manaCostPerLevel = spec.manaPerLevel;
        // Math.round drops the fraction held in the float spec values, e.g. COSMIC_BARRAGE's 1.5
        // and 0.5 become 2 and 1, while the tooltip path keeps the unrounded floats through
        // scaledPercent.
        this.baseSpellPower = Math.round(spec.power);
        this.spellPowerPerLevel = Math.round(spec.powerPerLevel);
        this.castTime = spec.castTime;
        // infinityEnabled() is read once, when this instance is built, and the result is kept in
        // the final config; when it is false the spell cannot be crafted and is marked deprecated.
        this.config = new DefaultConfig()
            .setMinRarity(spec.rarity)
            .setSchoolResource(InfinityMagicRegistry.INFINITY.getId())
            .setMaxLevel(spec.maxLevel)
            .setCooldownSeconds(spec.cooldown)
            .setAllowCrafting(LightweightConfig.infinityEnabled())
            .setDeprecated(!LightweightConfig.infinityEnabled())
            .build();
    }

    public InfinitySpellSpec spec() { return this.spec; }
    /**
     * Power grows linearly with level and is then scaled by the caster's multiplier: NEUTRON_LANCE
     * at level 3 with a multiplier of 1.0 gives (8.0 + 2.0 * 2) * 1.0 = 12.0, and level 1 gives
     * just the base power.
     */
    public float scaledPercent(int spellLevel, LivingEntity caster) {
        return (this.spec.power + this.spec.powerPerLevel * (spellLevel - 1)) * getEntityPowerMultiplier(caster);
    }

    @Override
    public ResourceLocation getSpellResource() { return this.id; }
    public CastType getCastType() { return this.spec.castType; }
    public DefaultConfig getDefaultConfig() { return this.config; }
    @Override
    public Optional<SoundEvent> getCastStartSound() { return Optional.of(InfinityMagicRegistry.INFINITY_CHARGE.get()); }
    public Optional<SoundEvent> getCastFinishSound() { return Optional.of(InfinityMagicRegistry.INFINITY_LAUNCH.get()); }

    public AnimationHolder getCastStartAnimation() {
        return switch (this.spec) {
            case INFINITY_GUARD, CRYSTAL_MATRIX -> SpellAnimations.CAST_KNEELING_PRAYER;
            case WORLDBREAKER -> SpellAnimations.CHARGE_RAISED_HAND;
            default -> SpellAnimations.ANIMATION_LONG_CAST;
        };
    }

    public AnimationHolder getCastFinishAnimation() {
        return switch (this.spec) {
            case COSMIC_CLEAVE -> SpellAnimations.ONE_HANDED_HORIZONTAL_SWING_ANIMATION;
            case INFINITE_RAIN, COSMIC_BARRAGE -> SpellAnimations.THROW_SINGLE_ITEM;
            case WORLDBREAKER -> SpellAnimations.STOMP;
            default -> SpellAnimations.ANIMATION_LONG_CAST_FINISH;
        };
    }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        // A null from InfinityRuntime.findLookTarget at a reach of 96.0 cancels ABSOLUTE_END
        // before the inherited checks run; every other spec goes straight to them.
        if (this.spec == InfinitySpellSpec.ABSOLUTE_END && InfinityRuntime.findLookTarget(entity, 96.0) == null) return false;
        return super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    /**
     * The switch has no default, so it must name every InfinitySpellSpec constant, and a new
     * constant without a case here fails to compile. Counts grow with level, e.g. COSMIC_BARRAGE
     * at level 2 lists 10 + 2 * 3 = 16 projectiles.
     */
    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        float damage = scaledPercent(spellLevel, caster);
        return switch (this.spec) {
            case COSMIC_BARRAGE -> List.of(percent(damage), info("absolute_damage"), info("projectiles", 10 + spellLevel * 3), info("tracking_aim"));
            case COSMIC_CLEAVE -> List.of(percent(damage), info("absolute_damage"), info("waves", 3 + spellLevel), info("range", 54 + spellLevel * 4));
            case NEUTRON_LANCE -> List.of(percent(damage), info("absolute_damage"), info("hits", 4 + spellLevel), info("range", 128));
            case SINGULARITY_COLLAPSE -> List.of(percent(damage), info("absolute_damage"), info("pulses", 10 + spellLevel * 3), info("radius", 16 + spellLevel * 2));
            case ENDEST_REVERSAL -> List.of(percent(damage), info("absolute_damage"), info("range", 80), info("teleport"));
            case CRYSTAL_MATRIX -> List.of(percent(damage), info("absolute_damage"), info("pulses", 6 + spellLevel * 2), info("radius", 12 + spellLevel * 2));
            case INFINITE_RAIN -> List.of(percent(damage), info("absolute_damage"), info("projectiles", 18 + spellLevel * 5), info("radius", 20 + spellLevel * 2));
            case WORLDBREAKER -> List.of(percent(damage), info("absolute_damage"), info("waves", 4 + spellLevel), info("radius", 24 + spellLevel * 6), info("no_griefing"));
            // INFINITY_GUARD has zero power in its spec, so it shows no percent line, only
            // duration and guard level, e.g. 12 + 3 * 4 = 24 at level 3.
            case INFINITY_GUARD -> List.of(info("duration", 12 + spellLevel * 4), info("guard_level", spellLevel));
            case ABSOLUTE_END -> List.of(percent(damage), info("absolute_damage"), info("pulses", 8 + spellLevel * 3), info("target_required"));
        };
    }

    private static MutableComponent percent(float damage) {
        // Formats to one decimal place, so a value of 12 shows as "12.0" in the max_health_damage
        // line.
        return Component.m_237110_("tooltip.chaotic_spells.infinity.max_health_damage", String.format("%.1f", damage));
    }

    private static MutableComponent info(String key, Object... args) {
        return Component.m_237110_("tooltip.chaotic_spells.infinity." + key, args);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        // InfinityRuntime.cast runs only when f_46443_ is false and comes ahead of the inherited
        // onCast, which is called in every case.
        if (!level.f_46443_) InfinityRuntime.cast(this, spellLevel, entity);
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
