/*
 * Fixed balance table for the Infinity spells, one constant per spell, which InfinitySpell reads
 * for cost, power, cooldown, level cap, rarity and cast type. InfinitySpell also switches on these
 * constants for animations, tooltips and the ABSOLUTE_END target check, so a new constant needs a
 * matching tooltip case there.
 */
package com.example.chaotic_world_content.infinity;

import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

public enum InfinitySpellSpec {
    /**
     * Arguments follow the constructor's order: id, rarity, max level, cooldown in seconds, base
     * mana, mana per level, base power, power per level, cast time, cast type.
     */
    COSMIC_BARRAGE("cosmic_barrage", SpellRarity.RARE, 5, 8.0, 420, 85, 1.5f, .5f, 20, CastType.LONG),
    NEUTRON_LANCE("neutron_lance", SpellRarity.EPIC, 5, 14.0, 760, 140, 8.0f, 2.0f, 32, CastType.LONG),
    SINGULARITY_COLLAPSE("singularity_collapse", SpellRarity.LEGENDARY, 3, 35.0, 1500, 300, 2.5f, 1.0f, 55, CastType.LONG),
    ENDEST_REVERSAL("endest_reversal", SpellRarity.EPIC, 3, 18.0, 680, 140, 12.0f, 4.0f, 18, CastType.LONG),
    CRYSTAL_MATRIX("crystal_matrix", SpellRarity.EPIC, 5, 22.0, 920, 170, 3.0f, 1.0f, 35, CastType.LONG),
    COSMIC_CLEAVE("cosmic_cleave", SpellRarity.EPIC, 5, 12.0, 650, 120, 10.0f, 2.5f, 24, CastType.LONG),
    INFINITE_RAIN("infinite_rain", SpellRarity.LEGENDARY, 5, 28.0, 1450, 260, 2f, .5f, 45, CastType.LONG),
    WORLDBREAKER("worldbreaker", SpellRarity.LEGENDARY, 3, 38.0, 2100, 400, 18.0f, 6.0f, 60, CastType.LONG),
    INFINITY_GUARD("infinity_guard", SpellRarity.EPIC, 5, 30.0, 850, 180, 0f, 0f, 30, CastType.LONG),
    ABSOLUTE_END("absolute_end", SpellRarity.LEGENDARY, 3, 60.0, 3000, 600, 12.0f, 6.0f, 100, CastType.LONG);

    /**
     * Becomes the path of the spell's ResourceLocation under "chaotic_spells".
     */
    public final String id;
    public final SpellRarity rarity;
    public final int maxLevel;
    public final double cooldown;
    public final int mana;
    public final int manaPerLevel;
    /**
     * Kept as floats so scaledPercent stays exact, while InfinitySpell rounds them to ints for the
     * inherited spell-power fields.
     */
    public final float power;
    public final float powerPerLevel;
    public final int castTime;
    public final CastType castType;

    InfinitySpellSpec(String id, SpellRarity rarity, int maxLevel, double cooldown, int mana, int manaPerLevel, float power, float powerPerLevel, int castTime, CastType castType) {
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
    }
}
