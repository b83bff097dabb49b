/*
 * Lists one constant per tainted spell and holds that spell's fixed numbers, which TaintedSpell
 * copies into its cost, level, cooldown and damage settings. isSummon is decided by the constant's
 * name, so the "SUMMON_" prefix alone selects the summon paths in TaintedSpell. Five constants
 * currently carry it, and renaming one changes which path its spell takes.
 */
package com.example.chaotic_world_content.tainted;

import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

public enum TaintedSpellSpec {
    /**
     * Arguments follow the constructor order: id, rarity, maxLevel, cooldown, mana, manaPerLevel,
     * baseDamage, damagePerLevel, castTime and castType. For example, this constant has max level
     * 10, an 8-second cooldown, 80 mana plus 18 per level, and 7 damage plus 3 per level.
     */
    FLAMING_MISSILE("flaming_missile", SpellRarity.COMMON, 10, 8, 80, 18, 7.0f, 3.0f, 10, CastType.LONG),
    DECAYING_METEOR_STORM("decaying_meteor_storm", SpellRarity.EPIC, 3, 30, 260, 70, 7.0f, 3.0f, 30, CastType.LONG),
    TRACTOR_BEAM("tractor_beam", SpellRarity.RARE, 5, 22, 180, 45, 5.0f, 3.0f, 20, CastType.LONG),
    /**
     * A max level of 1 means manaPerLevel and damagePerLevel never take effect, and both are 0
     * here.
     */
    SEARCH_PARTY("search_party", SpellRarity.LEGENDARY, 1, 90, 650, 0, 10.0f, 0.0f, 40, CastType.LONG),
    /**
     * Zero damage values still let scaledDamage return the power bonus, but INFECT's tooltip does
     * not show damage.
     */
    INFECT("infect", SpellRarity.UNCOMMON, 10, 8, 75, 20, 0.0f, 0.0f, 10, CastType.LONG),
    CONTAGIOUS_SICKNESS("contagious_sickness", SpellRarity.EPIC, 1, 14, 120, 0, 0.0f, 0.0f, 0, CastType.INSTANT),
    TAINT_CONSUMING("taint_consuming", SpellRarity.RARE, 10, 15, 110, 25, 0.0f, 0.0f, 15, CastType.LONG),
    SUMMON_TENTACLES("summon_tentacles", SpellRarity.RARE, 5, 45, 220, 70, 10.0f, 3.0f, 30, CastType.LONG),
    SUMMON_SICKENED_SKELETON("summon_sickened_skeleton", SpellRarity.UNCOMMON, 10, 40, 180, 35, 5.0f, 2.0f, 30, CastType.LONG),
    SUMMON_SICKENED_CREEPER("summon_sickened_creeper", SpellRarity.RARE, 10, 50, 240, 40, 15.0f, 1.0f, 30, CastType.LONG),
    SUMMON_SICKENED_PHANTOM("summon_sickened_phantom", SpellRarity.RARE, 10, 45, 210, 35, 7.0f, 3.0f, 30, CastType.LONG),
    SUMMON_WITHERED_SYMBIONT("summon_withered_symbiont", SpellRarity.LEGENDARY, 3, 120, 750, 250, 10.0f, 10.0f, 60, CastType.LONG);

    /**
     * Used both as the spell's registry path and as the path of its resource id in TaintedSpell.
     */
    public final String id;
    public final SpellRarity rarity;
    public final int maxLevel;
    /**
     * Passed to setCooldownSeconds, so it is in seconds.
     */
    public final int cooldown;
    public final int mana;
    public final int manaPerLevel;
    public final float baseDamage;
    public final float damagePerLevel;
    public final int castTime;
    public final CastType castType;

    TaintedSpellSpec(String id, SpellRarity rarity, int maxLevel, int cooldown, int mana,
            int manaPerLevel, float baseDamage, float damagePerLevel, int castTime, CastType castType) {
        this.id = id;
        this.rarity = rarity;
        this.maxLevel = maxLevel;
        this.cooldown = cooldown;
        this.mana = mana;
        this.manaPerLevel = manaPerLevel;
        this.baseDamage = baseDamage;
        this.damagePerLevel = damagePerLevel;
        this.castTime = castTime;
        this.castType = castType;
    }

    /**
     * Relies on name() rather than a stored flag.
     */
    public boolean isSummon() {
        return name().startsWith("SUMMON_");
    }
}
