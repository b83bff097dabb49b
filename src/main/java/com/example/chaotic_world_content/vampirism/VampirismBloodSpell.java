/*
 * Implements every blood-school spell as one class whose behaviour switches on its
 * VampirismBloodSpellSpec. Mana, cast time, rarity, level cap and cooldown come from the spec.
 * Spell power and tooltip numbers come from a per-spec damage formula. Casting goes through a
 * vampire check and, for stab and bite, a target check. The effect itself is delegated to
 * VampirismBloodRuntime.cast. Only SUMMON_UNDERLINGS routes its recast and cast-data handling
 * through IssSummonCompat.
 */
package com.example.chaotic_world_content.vampirism;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.summons.IssSummonCompat;

import de.teamlapen.vampirism.core.ModSounds;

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

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class VampirismBloodSpell extends AbstractSpell {
    private final VampirismBloodSpellSpec spec;
    private final ResourceLocation id;
    private final DefaultConfig config;

    public VampirismBloodSpell(VampirismBloodSpellSpec spec) {
        this.spec = spec;
        this.id = new ResourceLocation("chaotic_spells", spec.id);
        this.baseManaCost = spec.mana;
        this.manaCostPerLevel = spec.manaPerLevel;
        this.castTime = spec.castTime;
        // Spell power is the level-1 damage, and the per-level step is the gap to level 2. For
        // example, BLOOD_SCYTHE gives 9 and 3, while DARK_ALTAR gives 0 and 0.
        this.baseSpellPower = Math.round(baseDamage(1));
        this.spellPowerPerLevel = Math.round(baseDamage(2) - baseDamage(1));
        this.config = new DefaultConfig()
                .setMinRarity(spec.rarity)
                .setSchoolResource(SchoolRegistry.BLOOD_RESOURCE)
                .setMaxLevel(spec.maxLevel)
                .setCooldownSeconds(spec.cooldown)
                .setAllowCrafting(LightweightConfig.vampirismBloodEnabled())
                .setDeprecated(!LightweightConfig.vampirismBloodEnabled())
                .build();
    }

    public VampirismBloodSpellSpec spec() { return spec; }
    @Override public ResourceLocation getSpellResource() { return id; }
    @Override public CastType getCastType() { return spec.castType; }
    @Override public DefaultConfig getDefaultConfig() { return config; }

    /**
     * Scales the raw formula by the caster's entity power multiplier and by the configured
     * multiplier for this spell's id.
     */
    public float damage(int level, LivingEntity caster) {
        return baseDamage(level) * getEntityPowerMultiplier(caster) * (float) LightweightConfig.spellMultiplier(id);
    }

    private float baseDamage(int level) {
        // Levels below 1 are treated as level 1. For example, CRIMSON_REND at level 3 gives 24 + 2
        // × 8 = 40.
        int l = Math.max(1, level);
        return switch (spec) {
            case BLOOD_SCYTHE -> 9F + (l - 1) * 3F;
            case SHADOW_BLESSING -> 2F + l;
            case CORRUPTED_STAB -> 22F + (l - 1) * 5F;
            case CRIMSON_REND -> 24F + (l - 1) * 8F;
            case BLOOD_TENDRILS -> 12F + (l - 1) * 5F;
            case VENOMIC_BITE -> 14F + (l - 1) * 4F;
            // DARK_ALTAR and SUMMON_UNDERLINGS reach this branch, so they have zero base damage
            // and zero spell power.
            default -> 0F;
        };
    }

    @Override public Optional<SoundEvent> getCastStartSound() { return Optional.of(ModSounds.AMBIENT_BLOOD_DRIPPING.get()); }

    @Override public Optional<SoundEvent> getCastFinishSound() {
        return Optional.of((spec == VampirismBloodSpellSpec.VENOMIC_BITE
                ? ModSounds.VAMPIRE_BITE : ModSounds.BLOOD_PROJECTILE_HIT).get());
    }

    @Override public AnimationHolder getCastStartAnimation() {
        return spec == VampirismBloodSpellSpec.SUMMON_UNDERLINGS ? SpellAnimations.CAST_KNEELING_PRAYER : SpellAnimations.ANIMATION_LONG_CAST;
    }

    @Override public AnimationHolder getCastFinishAnimation() {
        return SpellAnimations.ANIMATION_LONG_CAST_FINISH;
    }

    @Override public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity caster, MagicData data) {
        // The vampire check runs only when level.f_46443_ is false. A refused ServerPlayer gets a
        // red action-bar message, and any other caster is refused silently.
        if (!level.f_46443_ && !VampirismBloodRuntime.isVampire(caster)) {
            if (caster instanceof ServerPlayer player) {
                player.m_5661_(Component.m_237115_("message.chaotic_spells.vampirism.requires_vampire").m_130940_(ChatFormatting.RED), true);
            }
            return false;
        }
        // Stab and bite need a target within 28 blocks. This check is not limited by f_46443_.
        if ((spec == VampirismBloodSpellSpec.CORRUPTED_STAB || spec == VampirismBloodSpellSpec.VENOMIC_BITE)
                && VampirismBloodRuntime.findTarget(caster, 28D) == null) {
            return false;
        }
        return super.checkPreCastConditions(level, spellLevel, caster, data);
    }

    @Override public int getRecastCount(int level, LivingEntity caster) {
        return spec == VampirismBloodSpellSpec.SUMMON_UNDERLINGS
                ? IssSummonCompat.recastCount(super.getRecastCount(level, caster))
                : super.getRecastCount(level, caster);
    }

    @Override public ICastDataSerializable getEmptyCastData() {
        return spec == VampirismBloodSpellSpec.SUMMON_UNDERLINGS
                ? IssSummonCompat.emptyCastData(super.getEmptyCastData())
                : super.getEmptyCastData();
    }

    @Override public void onRecastFinished(ServerPlayer player, RecastInstance recast, RecastResult result, ICastDataSerializable castData) {
        // For summons, the base recast handling runs only when IssSummonCompat reports it should.
        // Every other spec always reaches super.
        if (spec != VampirismBloodSpellSpec.SUMMON_UNDERLINGS
                || IssSummonCompat.handleRecastFinished(player, recast, result, castData)) {
            super.onRecastFinished(player, recast, result, castData);
        }
    }

    @Override public void onCast(Level level, int spellLevel, LivingEntity caster, CastSource source, MagicData data) {
        // When f_46443_ is true, only the base cast logic runs and no effect is applied here.
        if (level.f_46443_) { super.onCast(level, spellLevel, caster, source, data); return; }
        // A non-vampire caster returns here without the base onCast call.
        if (!VampirismBloodRuntime.isVampire(caster)) return;
        SummonedEntitiesCastData summons = null;
        if (spec == VampirismBloodSpellSpec.SUMMON_UNDERLINGS) {
            // If IssSummonCompat blocks a new group, the base cast still runs but no summons are
            // created.
            if (IssSummonCompat.blocksNewGroup(this, caster, data)) { super.onCast(level, spellLevel, caster, source, data); return; }
            // The cast data is created before the runtime cast so that the summons it spawns can
            // be recorded into it. finishGroup then runs afterwards with the filled data.
            summons = IssSummonCompat.createCastData(caster);
        }
        VampirismBloodRuntime.cast(this, spellLevel, caster, summons);
        if (summons != null) IssSummonCompat.finishGroup(this, spellLevel, caster, source, data, summons, false);
        super.onCast(level, spellLevel, caster, source, data);
    }

    @Override public List<MutableComponent> getUniqueInfo(int level, LivingEntity caster) {
        float damage = damage(level, caster);
        // This switch expression has no default branch, so every spec constant needs its own case
        // or the class will not compile.
        return switch (spec) {
            case BLOOD_SCYTHE -> List.of(damage(damage), info("duration", 24 + level * 4 + "s"), info("automatic"));
            case SHADOW_BLESSING -> List.of(damage(damage), info("radius", 9 + level), info("duration", 5 + level * 5 + "s"));
            // The damage-over-time shown is 22% of the scaled hit damage.
            case CORRUPTED_STAB -> List.of(damage(damage), info("dot", damage * 0.22F), info("iframe_bypass"));
            case CRIMSON_REND -> List.of(damage(damage), info("radius", 9 + level), info("blood_vulnerability", "50%"), info("lifelong_dot_chance", 10 + level * 8 + "%"));
            // The tendril count is 3 + round((level − 1) × 4.4), which gives 3 at level 1 and 25
            // at level 6.
            case BLOOD_TENDRILS -> List.of(damage(damage), info("tendrils", 3 + Math.round((level - 1) * 22F / 5F)), info("lifesteal", "10% blood each"), info("stun", level + "s"));
            case VENOMIC_BITE -> List.of(damage(damage), info("duration", "120s + Blood Power"), info("armor_shred", "40%"), info("lifesteal", "70% blood"));
            case DARK_ALTAR -> List.of(info("blood_bonus", level * 25 + "%"), info("duration", 16 + level * 4 + "s"), info("stacking"));
            case SUMMON_UNDERLINGS -> List.of(info("summons", 2 + level), info("equipment_tier", level));
        };
    }

    /**
     * Formats the value to one decimal place inside the shared damage translation key.
     */
    private static MutableComponent damage(float value) { return Component.m_237110_("ui.irons_spellbooks.damage", String.format("%.1f", value)); }
    private static MutableComponent info(String key, Object... args) { return Component.m_237110_("tooltip.chaotic_spells.vampirism." + key, args); }
}
