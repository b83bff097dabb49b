/*
 * Holds the fixed tuning table for every Relicron spell: each constant supplies the id, rarity,
 * level cap, cooldown, mana, power, cast time, cast type and sound that RelicronSpell copies into
 * its fields and config. RelicronSpell also compares against these constants to pick school,
 * animations, tooltips and the summon behaviour.
 */
package com.example.chaotic_world_content.relicron;

import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

public enum RelicronSpellSpec {
    /**
     * The id becomes the spell's path under chaotic_spells, so it must be unique and a valid
     * resource path.
     */
    SURGE_ARRAY("surge_array", SpellRarity.EPIC, 5, 18.0D, 140, 25, 6.0F, 2.0F, 30, CastType.LONG, "surge"),
    PULSE_GRENADE_FAN("pulse_grenade_fan", SpellRarity.RARE, 5, 14.0D, 100, 22, 5.0F, 1.5F, 20, CastType.LONG, "pulsed_grenade.launch"),
    OBSERVER_STORM("observer_storm", SpellRarity.EPIC, 5, 24.0D, 180, 30, 4.0F, 1.0F, 35, CastType.LONG, "entity.relic_observer.electromagnetic"),
    RIPPER_CYCLONE("ripper_cyclone", SpellRarity.RARE, 5, 16.0D, 125, 24, 3.0F, 0.8F, 20, CastType.LONG, "entity.relic_ripper.saw"),
    ANNIHILATION_PROTOCOL("annihilation_protocol", SpellRarity.LEGENDARY, 5, 28.0D, 240, 40, 7.0F, 2.0F, 45, CastType.LONG, "entity.relic_annihilator.launch"),
    GUARDIAN_BLADES("guardian_blades", SpellRarity.EPIC, 5, 15.0D, 135, 25, 5.0F, 1.5F, 25, CastType.LONG, "entity.nameless_guardian.whoosh"),
    GUARDIAN_LASER("guardian_laser", SpellRarity.EPIC, 5, 26.0D, 210, 35, 2.0F, 0.55F, 35, CastType.LONG, "guardian_laser.shoot"),
    REALMQUAKE("realmquake", SpellRarity.EPIC, 5, 22.0D, 175, 30, 8.0F, 2.0F, 30, CastType.LONG, "entity.realm_warden.shake_ground"),
    IMMORTAL_SHURIKEN("immortal_shuriken", SpellRarity.RARE, 5, 16.0D, 115, 22, 5.0F, 1.25F, 20, CastType.LONG, "immortal_shuriken.spin"),
    POISON_ARROW_VOLLEY("poison_arrow_volley", SpellRarity.RARE, 5, 13.0D, 95, 18, 4.0F, 1.0F, 20, CastType.LONG, "entity.immortal_shaman.shoot"),
    SHAMAN_BOMBARDMENT("shaman_bombardment", SpellRarity.EPIC, 5, 22.0D, 170, 30, 6.0F, 1.5F, 30, CastType.LONG, "entity.immortal_shaman.spell_casting"),
    BLOOD_ORB_RITE("blood_orb_rite", SpellRarity.EPIC, 5, 20.0D, 160, 28, 5.0F, 1.25F, 30, CastType.LONG, "entity.corpse_warlock.tear"),
    IMMORTAL_LASER("immortal_laser", SpellRarity.LEGENDARY, 5, 35.0D, 280, 45, 3.0F, 0.75F, 45, CastType.LONG, "immortal_laser.shoot"),
    /**
     * Zero power and zero per-level power: this spec and the three summon specs below show no
     * damage line in their tooltips.
     */
    IMMORTAL_MATRIX("immortal_matrix", SpellRarity.RARE, 3, 32.0D, 190, 45, 0.0F, 0.0F, 25, CastType.LONG, "magic_matrix.open"),
    /**
     * Capped at level 3, as is IMMORTAL_MATRIX, against level 5 for the rest.
     */
    CRIMSON_JUDGMENT("crimson_judgment", SpellRarity.LEGENDARY, 3, 38.0D, 300, 60, 10.0F, 3.0F, 50, CastType.LONG, "crimson_ray.shoot"),
    CORPSE_COHORT("corpse_cohort", SpellRarity.RARE, 5, 35.0D, 180, 35, 0.0F, 0.0F, 45, CastType.LONG, "entity.corpse_warlock.tear"),
    IMMORTAL_VANGUARD("immortal_vanguard", SpellRarity.EPIC, 5, 45.0D, 260, 45, 0.0F, 0.0F, 55, CastType.LONG, "entity.immortal_shaman.spell_casting"),
    /**
     * Listed with CORPSE_COHORT and IMMORTAL_VANGUARD as the summon specs in
     * RelicronSpell.isSummonSpell.
     */
    RELICRON_PATROL("relicron_patrol", SpellRarity.EPIC, 5, 45.0D, 280, 50, 0.0F, 0.0F, 55, CastType.LONG, "entity.relicron.active");

    public final String id;
    public final SpellRarity rarity;
    public final int maxLevel;
    /**
     * Seconds, passed to DefaultConfig.setCooldownSeconds.
     */
    public final double cooldown;
    public final int mana;
    public final int manaPerLevel;
    /**
     * Float power values are used directly by scaledPower but rounded when copied into the spell's
     * base power fields.
     */
    public final float power;
    public final float powerPerLevel;
    /**
     * Copied unchanged into the spell's castTime field.
     */
    public final int castTime;
    public final CastType castType;
    /**
     * A resource path for the cast start sound, read for every spec except POISON_ARROW_VOLLEY.
     */
    public final String sound;

    /**
     * Argument order must match every constant above: id, rarity, maxLevel, cooldown, mana,
     * manaPerLevel, power, powerPerLevel, castTime, castType, sound.
     */
    RelicronSpellSpec(String id, SpellRarity rarity, int maxLevel, double cooldown, int mana, int manaPerLevel,
                      float power, float powerPerLevel, int castTime, CastType castType, String sound) {
        this.id = id;
        this.rarity = rarity;
        this.maxLevel = maxLevel;
        this.cooldown = cooldown;
        this.mana = mana;
        this.manaPerLevel = manaPerLevel;
        this.power = power;
        this.powerPerLevel = powerPerLevel;
        this.castTime = castTime;
        this.castType = castType;
        this.sound = sound;
    }
}
