/*
 * Lists the blood spells with their fixed balance numbers. Each constant's id becomes the registry
 * path under chaotic_spells. VampirismBloodSpell copies the remaining fields into its mana, cast
 * time and config.
 */
package com.example.chaotic_world_content.vampirism;

import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

public enum VampirismBloodSpellSpec {
    /**
     * Argument order is id, rarity, maxLevel, cooldown, mana, manaPerLevel, castTime and cast
     * type. For example, CORRUPTED_STAB caps at level 10, with a 20 s cooldown and 240 mana plus
     * 40 per level.
     */
    DARK_ALTAR("dark_altar", SpellRarity.RARE, 4, 45, 350, 100, 20, CastType.LONG),
    SUMMON_UNDERLINGS("summon_underlings", SpellRarity.EPIC, 5, 60, 480, 80, 30, CastType.LONG),
    BLOOD_SCYTHE("blood_scythe", SpellRarity.RARE, 5, 35, 330, 55, 20, CastType.LONG),
    SHADOW_BLESSING("shadow_blessing", SpellRarity.EPIC, 5, 45, 500, 75, 30, CastType.LONG),
    CORRUPTED_STAB("corrupted_stab", SpellRarity.RARE, 10, 20, 240, 40, 12, CastType.LONG),
    CRIMSON_REND("crimson_rend", SpellRarity.LEGENDARY, 5, 55, 700, 120, 35, CastType.LONG),
    BLOOD_TENDRILS("blood_tendrils", SpellRarity.EPIC, 6, 35, 450, 80, 24, CastType.LONG),
    VENOMIC_BITE("venomic_bite", SpellRarity.RARE, 5, 28, 300, 55, 18, CastType.LONG);

    /**
     * The id must be unique across constants, because it names both the registry entry and the
     * spell's resource location.
     */
    public final String id;
    public final SpellRarity rarity;
    public final int maxLevel;
    /**
     * The cooldown is in seconds, because it is passed to setCooldownSeconds.
     */
    public final int cooldown;
    public final int mana;
    public final int manaPerLevel;
    public final int castTime;
    public final CastType castType;

    VampirismBloodSpellSpec(String id, SpellRarity rarity, int maxLevel, int cooldown, int mana,
                            int manaPerLevel, int castTime, CastType castType) {
        this.id = id; this.rarity = rarity; this.maxLevel = maxLevel; this.cooldown = cooldown;
        this.mana = mana; this.manaPerLevel = manaPerLevel; this.castTime = castTime;
        this.castType = castType;
    }
}
