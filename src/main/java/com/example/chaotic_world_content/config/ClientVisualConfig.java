/*
 * Builds a client config spec with two sections: visuals, holding the afterimage and tired-effect
 * toggles, and armorAbilityBars, holding the bar toggle and its screen offsets. Each value is
 * exposed through a static getter.
 */
package com.example.chaotic_world_content.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Client-only appearance settings.
 */
public final class ClientVisualConfig {
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLE_ROARING_KNIGHT_ARMOR_AFTERIMAGE;
    public static final ForgeConfigSpec.BooleanValue SHOW_ARMOR_ABILITY_BARS;
    public static final ForgeConfigSpec.BooleanValue SHOW_TIRED_EFFECTS;
    public static final ForgeConfigSpec.IntValue ARMOR_ABILITY_BAR_X_OFFSET;
    public static final ForgeConfigSpec.IntValue ARMOR_ABILITY_BAR_Y_OFFSET;

    static {
        // Every value must be defined before build(), so SPEC is assigned last; each push is
        // closed by a pop so the second section is not nested inside the first.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("visuals");
        ENABLE_ROARING_KNIGHT_ARMOR_AFTERIMAGE =
                builder.define("enableRoaringKnightArmorAfterimage", true);
        SHOW_TIRED_EFFECTS = builder.define("showTiredEffects", true);
        builder.pop();
        builder.push("armorAbilityBars");
        SHOW_ARMOR_ABILITY_BARS = builder.define("showArmorAbilityBars", true);
        // Both offsets default to 0 and the spec limits them to -4096 through 4096.
        ARMOR_ABILITY_BAR_X_OFFSET = builder.defineInRange("armorAbilityBarXOffset", 0, -4096, 4096);
        ARMOR_ABILITY_BAR_Y_OFFSET = builder.defineInRange("armorAbilityBarYOffset", 0, -4096, 4096);
        builder.pop();
        SPEC = builder.build();
    }

    private ClientVisualConfig() {
    }

    public static boolean roaringKnightArmorAfterimageEnabled() {
        return ENABLE_ROARING_KNIGHT_ARMOR_AFTERIMAGE.get();
    }

    public static boolean armorAbilityBarsVisible() {
        return SHOW_ARMOR_ABILITY_BARS.get();
    }

    public static boolean tiredEffectsVisible() {
        return SHOW_TIRED_EFFECTS.get();
    }

    public static int armorAbilityBarXOffset() {
        return ARMOR_ABILITY_BAR_X_OFFSET.get();
    }

    public static int armorAbilityBarYOffset() {
        return ARMOR_ABILITY_BAR_Y_OFFSET.get();
    }
}
