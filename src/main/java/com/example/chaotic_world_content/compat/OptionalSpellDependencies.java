package com.example.chaotic_world_content.compat;

import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

/**
 * Which chaotic_spells spells belong to the shadow (roaring) and unstable families, and which
 * spells need other mods installed. Reads only ModList, never the config, so it is safe during
 * class initialisation.
 */
public final class OptionalSpellDependencies {
    private static final Set<String> SHADOW_SPELLS = Set.of(
            "crystal_barrage",
            "prism_rain",
            "knife_dance",
            "void_slash",
            "star_shard",
            "rapid_cut",
            "cutting_vortex",
            "puppeting",
            "glint",
            "beam_of_fear",
            "dark_fan",
            "shadow_control",
            "ultra_penumbra",
            "summon_knight",
            "summon_shade",
            "roaring");
    private static final Set<String> UNSTABLE_SPELLS = Set.of(
            "laser_ex3",
            "glitch_projectiles",
            "file_collection",
            "earth_corruption",
            "unstable_blink",
            "unstable_bombardment",
            "multi_task");
    /**
     * Spell path to the mod ids it needs, as SpellRegistry.registerOptional lists them.
     */
    private static final Map<String, String[]> REQUIRED_MODS = Map.of(
            "the_final_breath", new String[]{"cataclysm_spellbooks", "traveloptics"},
            "death_sorrows", new String[]{"cataclysm_spellbooks", "traveloptics"});

    private OptionalSpellDependencies() {
    }

    /**
     * True when every listed mod id is loaded; an empty list is always satisfied.
     */
    public static boolean areLoaded(String... modIds) {
        for (String modId : modIds) {
            if (!ModList.get().isLoaded(modId)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isShadowSpell(String path) {
        return SHADOW_SPELLS.contains(path);
    }

    public static boolean isUnstableSpell(String path) {
        return UNSTABLE_SPELLS.contains(path);
    }

    /**
     * Spells without listed requirements are always available here.
     */
    public static boolean isSpellAvailable(ResourceLocation spell) {
        return areLoaded(REQUIRED_MODS.getOrDefault(spell.m_135815_(), new String[0]));
    }
}
