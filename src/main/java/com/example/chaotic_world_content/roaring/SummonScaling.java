package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.config.LightweightConfig;

import net.minecraft.resources.ResourceLocation;

/**
 * Config multipliers for the Summoned Knight and Shade. The shadow school multiplier and each
 * summon spell's own multiplier come from LightweightConfig; both default to 1.0 and may be 0.
 */
public final class SummonScaling {
    private static final ResourceLocation SHADOW_SCHOOL = new ResourceLocation("chaotic_spells", "shadow");
    private static final ResourceLocation SUMMON_KNIGHT = new ResourceLocation("chaotic_spells", "summon_knight");
    private static final ResourceLocation SUMMON_SHADE = new ResourceLocation("chaotic_spells", "summon_shade");

    private SummonScaling() {
    }

    /** The shadow school multiplier. */
    public static double shadowMultiplier() {
        return LightweightConfig.schoolMultiplier(SHADOW_SCHOOL);
    }

    /** School times spell multiplier, so 0.5 for the school and 2.0 for the spell gives 1.0. */
    public static double knightHealthMultiplier() {
        return shadowMultiplier() * LightweightConfig.spellMultiplier(SUMMON_KNIGHT);
    }

    public static double knightDamageMultiplier() {
        return shadowMultiplier() * LightweightConfig.spellMultiplier(SUMMON_KNIGHT);
    }

    public static double shadeHealthMultiplier() {
        return shadowMultiplier() * LightweightConfig.spellMultiplier(SUMMON_SHADE);
    }

    /**
     * Only the spell's own multiplier: shade damage is already scaled by shadowMultiplier where it
     * is used (RoaringIntegrationEvents, the summon_shade tooltip).
     */
    public static double shadeDamageMultiplier() {
        return LightweightConfig.spellMultiplier(SUMMON_SHADE);
    }
}
