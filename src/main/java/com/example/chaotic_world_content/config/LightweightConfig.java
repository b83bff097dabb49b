/*
 * Defines the mod's Forge configuration spec and the static accessors the rest of the code uses to
 * read it. A static initializer builds one ForgeConfigSpec under a lightweight section. It holds a
 * nested spells section and, only when the roaring mod is loaded, a roaring section for summon
 * limits. Every enabled accessor except issSummonLogicEnabled requires
 * ExperienceModeStore.contentEnabled() plus its own toggle, and the integration accessors also
 * check that their optional mod ids are loaded. Multiplier lists are stored as modid:name=value
 * strings, checked by isValidMultiplierEntry when the spec validates them, and parsed into maps on
 * every read by parseMultipliers.
 */
package com.example.chaotic_world_content.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;

/**
 * Holds only static state, so callers reach every value through the static fields and accessors
 * below.
 */
public final class LightweightConfig {
    /**
     * Assigned once, as the last step of the static initializer. The value fields below read
     * through it, so their get() calls return file contents only after Forge has loaded this spec.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLE_UNSTABLE_CONTENT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_RELICRON_CONTENT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_INFINITY_CONTENT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_TAINTED_CONTENT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_VAMPIRISM_BLOOD_CONTENT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MIRRORING_SPELL;
    public static final ForgeConfigSpec.BooleanValue SHOW_LOGIN_MESSAGE;
    public static final ForgeConfigSpec.BooleanValue ISS_SUMMON_LOGIC;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SNOWGRAVE_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_RUDE_BUSTER_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_ICE_SHOCK_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_FIRE_SHOCK_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PACIFY_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_TIRED_MECHANIC;
    public static final ForgeConfigSpec.DoubleValue TIRED_SOUND_VOLUME;
    public static final ForgeConfigSpec.BooleanValue ENABLE_X_SLASH_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_RED_BUSTER_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_HEAL_PRAYER_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_DUAL_HEAL_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_FLUFFY_GUARD_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SLEEP_MIST_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_REVIVE_SONG_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PIROUETTE_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BONE_VOLLEY_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BONE_CORRIDOR_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BLUE_BONE_BARRAGE_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_GRAVITY_SLAM_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_GASTER_BLASTER_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BAD_TIME_SPELL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BONE_AND_BLASTER_SPELLS;
    public static final ForgeConfigSpec.DoubleValue BONE_AND_BLASTER_DAMAGE;
    /**
     * Raw entry strings; the numeric values are only obtained through parseMultipliers, which also
     * clamps them.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SCHOOL_MULTIPLIERS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> SPELL_MULTIPLIERS;

    /**
     * Stays null unless the roaring mod was loaded when this class initialized; maxSummonedKnights
     * turns null into 0.
     */
    public static ForgeConfigSpec.IntValue MAX_SUMMONED_KNIGHTS;
    /**
     * Same rule as MAX_SUMMONED_KNIGHTS; maxSummonedShades turns null into 0.
     */
    public static ForgeConfigSpec.IntValue MAX_SUMMONED_SHADES;

    static {
        // Each push opens a nested section and each pop closes one, so key paths depend on the
        // order of the calls below.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Its matching pop is the last builder call before build, so every key defined in this
        // initializer lives under lightweight.
        builder.push("lightweight");
        ENABLE_UNSTABLE_CONTENT = builder
                .comment("Enables The Broken Script, Unstable spells, items, structures and related mechanics.", "Restart the game/server after changing this option.")
                .define("enableUnstableContent", true);
        ENABLE_RELICRON_CONTENT = builder
                .comment("Enables the Relicron school and EEEAB's Mobs integration content.", "This option only has an effect while eeeabsmobs is installed.", "Restart the game/server after changing this option.")
                .define("enableRelicronContent", true);
        ENABLE_INFINITY_CONTENT = builder
                .comment("Enables the Infinity school and Avaritia integration content.", "This option only has an effect while avaritia is installed.", "Restart the game/server after changing this option.")
                .define("enableInfinityContent", true);
        ENABLE_TAINTED_CONTENT = builder
                .comment("Enables the Tainted school and Cracker's Wither Storm Mod integration content.", "This option only has an effect while witherstormmod is installed.", "Restart the game/server after changing this option.")
                .define("enableTaintedContent", true);
        ENABLE_VAMPIRISM_BLOOD_CONTENT = builder
                .comment("Enables the Blood spell expansion for Vampirism and Vampirism Spells Addon.", "This option only has an effect while both optional mods are installed.", "Restart the game/server after changing this option.")
                .define("enableVampirismBloodContent", true);
        ENABLE_MIRRORING_SPELL = builder
                .comment("Enables the Mirroring spell and its creative-tab scroll.", "Restart the game/server after changing this option.")
                .define("enableMirroringSpell", true);
        SHOW_LOGIN_MESSAGE = builder
                .comment("Shows Quorvel's Spells message when a player joins a world or server.")
                .define("showLoginMessage", true);
        // Unlike the other toggles, issSummonLogicEnabled reads this value without checking
        // ExperienceModeStore.contentEnabled().
        ISS_SUMMON_LOGIC = builder
                .comment(
                        "Makes Quorvel's summon spells use Iron's Spells 'n Spellbooks summon/recast logic.",
                        "While enabled, a second cast of the same summon spell uses ISS recast behavior instead of creating another group.",
                        "The custom simultaneous Summoned Knight, Shade and Relicron summon limits are ignored.",
                        "Restart the game/server after changing this option."
                )
                .define("issSummonLogic", false);
        // Keys from here to the next pop land in lightweight.spells, for example
        // lightweight.spells.enableSnowgrave.
        builder.push("spells");
        ENABLE_SNOWGRAVE_SPELL = spellToggle(builder, "enableSnowgrave", "Snowgrave");
        ENABLE_RUDE_BUSTER_SPELL = spellToggle(builder, "enableRudeBuster", "Rude Buster");
        ENABLE_ICE_SHOCK_SPELL = spellToggle(builder, "enableIceShock", "IceShock");
        ENABLE_FIRE_SHOCK_SPELL = spellToggle(builder, "enableFireShock", "FireShock");
        ENABLE_PACIFY_SPELL = spellToggle(builder, "enablePacify", "Pacify");
        // Read only through tiredEnabled, which requires pacifyEnabled first; that is why the
        // comment says disabling Pacify also disables this.
        ENABLE_TIRED_MECHANIC = builder
                .comment("Allows eligible hostile mobs below 40% health to become Tired.", "Disabling Pacify also disables this mechanic.")
                .define("enableTiredMechanic", true);
        // Bounded to 0.0–1.0 by the spec, so tiredSoundVolume can narrow it to float without
        // losing range.
        TIRED_SOUND_VOLUME = builder
                .comment("Volume multiplier for the sound played when an enemy becomes Tired.", "1.0 preserves the current loudness and 0.0 mutes only this sound.")
                .defineInRange("tiredSoundVolume", 1.0D, 0.0D, 1.0D);
        ENABLE_X_SLASH_SPELL = spellToggle(builder, "enableXSlash", "X-Slash");
        ENABLE_RED_BUSTER_SPELL = spellToggle(builder, "enableRedBuster", "Red Buster");
        ENABLE_HEAL_PRAYER_SPELL = spellToggle(builder, "enableHealPrayer", "Heal Prayer");
        ENABLE_DUAL_HEAL_SPELL = spellToggle(builder, "enableDualHeal", "Dual Heal");
        ENABLE_FLUFFY_GUARD_SPELL = spellToggle(builder, "enableFluffyGuard", "FluffyGuard");
        ENABLE_SLEEP_MIST_SPELL = spellToggle(builder, "enableSleepMist", "Sleep Mist");
        ENABLE_REVIVE_SONG_SPELL = spellToggle(builder, "enableReviveSong", "ReviveSong");
        ENABLE_PIROUETTE_SPELL = spellToggle(builder, "enablePirouette", "Pirouette");
        // Master switch checked first in sansSpellEnabled; when it is false, no Bone & Blaster id
        // is enabled, whatever its own toggle says.
        ENABLE_BONE_AND_BLASTER_SPELLS = builder
                .comment("Enables the complete Bone & Blaster Evocation spells content package.", "Restart the game/server after changing this option.")
                .define("enableBoneAndBlasterEvocationSpells", true);
        // The 0.1 floor keeps the base above zero; only a spell multiplier of 0.0 in sansDamage
        // can bring the damage to zero.
        BONE_AND_BLASTER_DAMAGE = builder
                .comment(
                        "Base damage in hearts dealt by every Bone & Blaster Evocation hit.",
                        "Individual spellMultipliers are applied afterwards and may reduce a spell to zero.",
                        "The final damage can never exceed one heart per hit."
                )
                .defineInRange("boneAndBlasterDamageHearts", 0.5D, 0.1D, 1.0D);
        ENABLE_BONE_VOLLEY_SPELL = spellToggle(builder, "enableBoneVolley", "Bone Volley");
        ENABLE_BONE_CORRIDOR_SPELL = spellToggle(builder, "enableBoneCorridor", "Bone Corridor");
        ENABLE_BLUE_BONE_BARRAGE_SPELL = spellToggle(builder, "enableBlueBoneBarrage", "Blue Bone Barrage");
        ENABLE_GRAVITY_SLAM_SPELL = spellToggle(builder, "enableGravitySlam", "Gravity Slam");
        ENABLE_GASTER_BLASTER_SPELL = spellToggle(builder, "enableGasterBlaster", "Gaster Blaster");
        ENABLE_BAD_TIME_SPELL = spellToggle(builder, "enableBadTime", "Bad Time");
        // Closes spells, so both multiplier lists sit directly under lightweight and not inside
        // the spells section.
        builder.pop();
        // defineListAllowEmpty accepts an empty list, which parseMultipliers turns into an empty
        // map. Each element must pass isValidMultiplierEntry.
        SCHOOL_MULTIPLIERS = builder
                .comment(
                        "Power and resistance multiplier for any Iron's Spellbooks school.",
                        "School power controls spell damage, range, duration and other spell-specific scaling.",
                        "Values below 1.0 weaken a school: 0.5 = 50%, 0.25 = 25%, and 0.0 = no scaling power.",
                        "Format: modid:school=multiplier. Examples:",
                        "chaotic_spells:shadow=0.5",
                        "chaotic_spells:unstable=1.0",
                        "irons_spellbooks:fire=1.25"
                )
                .defineListAllowEmpty("schoolMultipliers", List.of(
                        "chaotic_spells:shadow=1.0",
                        "chaotic_spells:unstable=1.0",
                        "chaotic_spells:relicron=1.0",
                        "chaotic_spells:infinity=1.0",
                        "chaotic_spells:tainted=1.0"
                ), LightweightConfig::isValidMultiplierEntry);
        // The default list is built by defaultSpellMultipliers while this class initializes, so it
        // reflects whichever optional mods are loaded at that moment.
        SPELL_MULTIPLIERS = builder
                .comment(
                        "Individual power multiplier for Quorvel's Spells.",
                        "This is combined with the spell's school multiplier and Iron's native power_multiplier.",
                        "Values below 1.0 nerf one spell without weakening its entire school.",
                        "Format: chaotic_spells:spell_name=multiplier."
                )
                .defineListAllowEmpty("spellMultipliers", defaultSpellMultipliers(), LightweightConfig::isValidMultiplierEntry);
        // Summon limits only exist in the spec while the roaring mod is present.
        if (ModList.get().isLoaded("roaring")) {
            // Creates lightweight.roaring, which exists only when roaring is loaded; without
            // roaring these keys are not part of the spec at all.
            builder.push("roaring");
            MAX_SUMMONED_KNIGHTS = builder
                    .comment("Maximum number of Summoned Knights a player may have loaded at once.", "The oldest summons are removed first when this limit is exceeded. 0 disables them.")
                    .defineInRange("maxSummonedKnights", 5, 0, 1000);
            MAX_SUMMONED_SHADES = builder
                    .comment("Maximum number of Summoned Shades a player may have loaded at once.", "The oldest summons are removed first when this limit is exceeded. 0 disables them.")
                    .defineInRange("maxSummonedShades", 20, 0, 1000);
            builder.pop();
        } else {
            // Null marks that the roaring section was never defined; the accessors below check for
            // it instead of calling get().
            MAX_SUMMONED_KNIGHTS = null;
            MAX_SUMMONED_SHADES = null;
        }
        // Closes lightweight; the pushes for lightweight, spells and roaring are each matched by
        // one pop before build.
        builder.pop();

        // Builds the spec only after all values are defined, so every field assigned above belongs
        // to this spec.
        SPEC = builder.build();
    }

    private LightweightConfig() {
    }

    public static boolean unstableEnabled() {
        // The && evaluates ExperienceModeStore.contentEnabled() first, so the toggle is read only
        // when that check passes.
        return ExperienceModeStore.contentEnabled() && ENABLE_UNSTABLE_CONTENT.get();
    }

    public static boolean relicronEnabled() {
        // Needs all three checks: content enabled, eeeabsmobs loaded and the Relicron toggle on.
        return ExperienceModeStore.contentEnabled() && ModList.get().isLoaded("eeeabsmobs") && ENABLE_RELICRON_CONTENT.get();
    }

    public static boolean infinityEnabled() {
        // Any one of the three listed mod ids counts as Avaritia being installed.
        boolean avaritiaInstalled = ModList.get().isLoaded("avaritia")
                || ModList.get().isLoaded("reavaritia")
                || ModList.get().isLoaded("avaritia_neo");
        return ExperienceModeStore.contentEnabled() && avaritiaInstalled && ENABLE_INFINITY_CONTENT.get();
    }

    public static boolean taintedEnabled() {
        return ExperienceModeStore.contentEnabled() && ModList.get().isLoaded("witherstormmod") && ENABLE_TAINTED_CONTENT.get();
    }

    public static boolean vampirismBloodEnabled() {
        // Both vampirism and vampire_spells_addon must be loaded; either one alone gives false.
        return ExperienceModeStore.contentEnabled() && ModList.get().isLoaded("vampirism") && ModList.get().isLoaded("vampire_spells_addon")
                && ENABLE_VAMPIRISM_BLOOD_CONTENT.get();
    }

    public static boolean mirroringEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_MIRRORING_SPELL.get();
    }

    public static boolean showLoginMessage() {
        return ExperienceModeStore.contentEnabled() && SHOW_LOGIN_MESSAGE.get();
    }

    public static boolean issSummonLogicEnabled() {
        // Depends on the toggle alone, with no ExperienceModeStore.contentEnabled() check.
        return ISS_SUMMON_LOGIC.get();
    }
    public static boolean snowgraveEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_SNOWGRAVE_SPELL.get();
    }

    public static boolean rudeBusterEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_RUDE_BUSTER_SPELL.get();
    }

    public static boolean iceShockEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_ICE_SHOCK_SPELL.get();
    }

    public static boolean fireShockEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_FIRE_SHOCK_SPELL.get();
    }

    public static boolean pacifyEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_PACIFY_SPELL.get();
    }

    public static boolean tiredEnabled() {
        // Goes through pacifyEnabled, so the Tired mechanic needs the content check, the Pacify
        // toggle and its own toggle.
        return pacifyEnabled() && ENABLE_TIRED_MECHANIC.get();
    }

    public static float tiredSoundVolume() {
        // get() yields a boxed Double that is narrowed to float; the spec keeps it within 0.0–1.0.
        return ((Double) TIRED_SOUND_VOLUME.get()).floatValue();
    }
    public static boolean xSlashEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_X_SLASH_SPELL.get();
    }

    public static boolean redBusterEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_RED_BUSTER_SPELL.get();
    }

    public static boolean healPrayerEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_HEAL_PRAYER_SPELL.get();
    }

    public static boolean dualHealEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_DUAL_HEAL_SPELL.get();
    }

    public static boolean fluffyGuardEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_FLUFFY_GUARD_SPELL.get();
    }

    public static boolean sleepMistEnabled() {
        // Also requires pacifyEnabled, so switching Pacify off switches Sleep Mist off as well.
        return ExperienceModeStore.contentEnabled() && pacifyEnabled() && ENABLE_SLEEP_MIST_SPELL.get();
    }

    public static boolean reviveSongEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_REVIVE_SONG_SPELL.get();
    }

    public static boolean pirouetteEnabled() {
        return ExperienceModeStore.contentEnabled() && ENABLE_PIROUETTE_SPELL.get();
    }

    public static boolean sansSpellEnabled(String id) {
        // Checks the content gate and the package toggle before the per-spell switch; either being
        // off returns false for every id.
        if (!ExperienceModeStore.contentEnabled() || !ENABLE_BONE_AND_BLASTER_SPELLS.get()) return false;
        return switch (id) {
            case "bone_volley" -> ENABLE_BONE_VOLLEY_SPELL.get();
            case "bone_corridor" -> ENABLE_BONE_CORRIDOR_SPELL.get();
            case "blue_bone_barrage" -> ENABLE_BLUE_BONE_BARRAGE_SPELL.get();
            case "gravity_slam" -> ENABLE_GRAVITY_SLAM_SPELL.get();
            case "gaster_blaster" -> ENABLE_GASTER_BLASTER_SPELL.get();
            case "bad_time" -> ENABLE_BAD_TIME_SPELL.get();
            // An id not listed above returns true once both gates have passed, so only these six
            // ids have their own toggles.
            default -> true;
        };
    }

    public static float sansDamage(ResourceLocation spell) {
        // Spell multipliers come out of clamp as 0.0–100.0, and ids outside chaotic_spells get
        // 1.0, so this max only holds that floor. For example, base 0.5 × 1.0 = 0.5 hearts gives
        // 1.0 health. Base 0.5 × 3.0 = 1.5 is capped to 1.0 heart and gives 2.0.
        double individual = Math.max(0.0D, spellMultiplier(spell));
        // Capped at one heart, then converted from hearts to health points.
        return (float) (Math.min(1.0D, BONE_AND_BLASTER_DAMAGE.get() * individual) * 2.0D);
    }

    /**
     * Shared builder for the plain spell toggles: each one defaults to true and gets the same
     * restart note in its comment.
     */
    private static ForgeConfigSpec.BooleanValue spellToggle(ForgeConfigSpec.Builder builder, String key, String name) {
        return builder
                .comment("Enables the " + name + " spell. Restart the game/server after changing this option.")
                .define(key, true);
    }
    public static int maxSummonedKnights() {
        // Returns 0 when the roaring section was never defined, the same value the config comment
        // gives for disabling them.
        return MAX_SUMMONED_KNIGHTS == null ? 0 : MAX_SUMMONED_KNIGHTS.get();
    }

    public static int maxSummonedShades() {
        // Returns 0 when the roaring section was never defined, matching the config's meaning of 0
        // as disabled.
        return MAX_SUMMONED_SHADES == null ? 0 : MAX_SUMMONED_SHADES.get();
    }

    public static Map<ResourceLocation, Double> schoolMultipliers() {
        // Builds a new map from the current list on each call, so nothing is cached and each read
        // reflects the list as it is now.
        return parseMultipliers(SCHOOL_MULTIPLIERS.get());
    }

    public static Map<ResourceLocation, Double> spellMultipliers() {
        return parseMultipliers(SPELL_MULTIPLIERS.get());
    }

    public static double schoolMultiplier(ResourceLocation school) {
        // A school with no valid entry in the list gets a neutral 1.0.
        return schoolMultipliers().getOrDefault(school, 1.0D);
    }

    public static double spellMultiplier(ResourceLocation spell) {
        // Anything whose m_135827_ is not exactly chaotic_spells gets 1.0 here, so entries for
        // other namespaces in spellMultipliers are parsed but never take effect through this
        // method.
        if (!"chaotic_spells".equals(spell.m_135827_())) {
            return 1.0D;
        }
        // Reparses the whole spell list on each call; an id with no valid entry falls back to 1.0.
        return spellMultipliers().getOrDefault(spell, 1.0D);
    }

    private static Map<ResourceLocation, Double> parseMultipliers(List<? extends String> entries) {
        Map<ResourceLocation, Double> result = new LinkedHashMap<>();
        for (String entry : entries) {
            // Splits on the last '=', so in "a=b=2" the key is "a=b" and the value is "2".
            int separator = entry.lastIndexOf('=');
            // Skips entries with no '=' (index -1), with '=' as the first character (empty key) or
            // with '=' as the last character (empty value).
            if (separator <= 0 || separator == entry.length() - 1) {
                continue;
            }
            // Entries whose trimmed key m_135820_ returns null for are skipped instead of failing
            // the whole parse.
            ResourceLocation id = ResourceLocation.m_135820_(entry.substring(0, separator).trim());
            if (id == null) {
                continue;
            }
            try {
                // A value that is not a number throws NumberFormatException, which is caught below
                // so only that entry is dropped.
                double multiplier = Double.parseDouble(entry.substring(separator + 1).trim());
                // For duplicate keys the later entry's value wins, while the map keeps the
                // position of the first insertion.
                result.put(id, clamp(multiplier));
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    /**
     * Produces a 1.0 entry for each spell in the base set, plus one group for each optional
     * integration that is loaded at call time.
     */
    private static List<String> defaultSpellMultipliers() {
        List<String> spells = new ArrayList<>(List.of(
                "chaotic_spells:the_final_breath=1.0", "chaotic_spells:death_sorrows=1.0", "chaotic_spells:mirroring=1.0",
                "chaotic_spells:snowgrave=1.0", "chaotic_spells:rude_buster=1.0", "chaotic_spells:ice_shock=1.0",
                "chaotic_spells:fire_shock=1.0", "chaotic_spells:pacify=1.0", "chaotic_spells:x_slash=1.0",
                "chaotic_spells:red_buster=1.0", "chaotic_spells:heal_prayer=1.0", "chaotic_spells:dual_heal=1.0",
                "chaotic_spells:fluffy_guard=1.0", "chaotic_spells:sleep_mist=1.0", "chaotic_spells:revive_song=1.0",
                "chaotic_spells:pirouette=1.0", "chaotic_spells:bone_volley=1.0", "chaotic_spells:bone_corridor=1.0",
                "chaotic_spells:blue_bone_barrage=1.0", "chaotic_spells:gravity_slam=1.0", "chaotic_spells:gaster_blaster=1.0",
                "chaotic_spells:bad_time=1.0", "chaotic_spells:laser_ex3=1.0", "chaotic_spells:glitch_projectiles=1.0",
                "chaotic_spells:file_collection=1.0", "chaotic_spells:earth_corruption=1.0", "chaotic_spells:unstable_blink=1.0",
                "chaotic_spells:unstable_bombardment=1.0", "chaotic_spells:multi_task=1.0"
        ));
        // The Relicron group is added only when eeeabsmobs is loaded, the same mod relicronEnabled
        // checks.
        if (ModList.get().isLoaded("eeeabsmobs")) {
            spells.addAll(List.of(
                    "chaotic_spells:surge_array=1.0", "chaotic_spells:pulse_grenade_fan=1.0", "chaotic_spells:observer_storm=1.0",
                    "chaotic_spells:ripper_cyclone=1.0", "chaotic_spells:annihilation_protocol=1.0",
                    "chaotic_spells:guardian_blades=1.0", "chaotic_spells:guardian_laser=1.0", "chaotic_spells:realmquake=1.0",
                    "chaotic_spells:immortal_shuriken=1.0", "chaotic_spells:poison_arrow_volley=1.0",
                    "chaotic_spells:shaman_bombardment=1.0", "chaotic_spells:blood_orb_rite=1.0",
                    "chaotic_spells:immortal_laser=1.0", "chaotic_spells:immortal_matrix=1.0",
                    "chaotic_spells:crimson_judgment=1.0", "chaotic_spells:corpse_cohort=1.0",
                    "chaotic_spells:immortal_vanguard=1.0", "chaotic_spells:relicron_patrol=1.0"
            ));
        }
        // Checks only the avaritia id; reavaritia and avaritia_neo, which infinityEnabled also
        // accepts, do not add these entries.
        if (ModList.get().isLoaded("avaritia")) {
            spells.addAll(List.of(
                    "chaotic_spells:cosmic_barrage=1.0", "chaotic_spells:neutron_lance=1.0",
                    "chaotic_spells:singularity_collapse=1.0", "chaotic_spells:endest_reversal=1.0",
                    "chaotic_spells:crystal_matrix=1.0", "chaotic_spells:cosmic_cleave=1.0",
                    "chaotic_spells:infinite_rain=1.0", "chaotic_spells:worldbreaker=1.0",
                    "chaotic_spells:infinity_guard=1.0", "chaotic_spells:absolute_end=1.0"
            ));
        }
        // The Tainted group is added only when witherstormmod is loaded, the same mod
        // taintedEnabled checks.
        if (ModList.get().isLoaded("witherstormmod")) {
            spells.addAll(List.of(
                    "chaotic_spells:flaming_missile=1.0", "chaotic_spells:decaying_meteor_storm=1.0",
                    "chaotic_spells:tractor_beam=1.0", "chaotic_spells:search_party=1.0",
                    "chaotic_spells:infect=1.0", "chaotic_spells:contagious_sickness=1.0",
                    "chaotic_spells:taint_consuming=1.0", "chaotic_spells:summon_tentacles=1.0",
                    "chaotic_spells:summon_sickened_skeleton=1.0", "chaotic_spells:summon_sickened_creeper=1.0",
                    "chaotic_spells:summon_sickened_phantom=1.0", "chaotic_spells:summon_withered_symbiont=1.0"
            ));
        }
        // Needs both vampirism and vampire_spells_addon, as vampirismBloodEnabled does.
        if (ModList.get().isLoaded("vampirism") && ModList.get().isLoaded("vampire_spells_addon")) {
            spells.addAll(List.of(
                    "chaotic_spells:dark_altar=1.0", "chaotic_spells:summon_underlings=1.0",
                    "chaotic_spells:blood_scythe=1.0", "chaotic_spells:shadow_blessing=1.0",
                    "chaotic_spells:corrupted_stab=1.0", "chaotic_spells:crimson_rend=1.0",
                    "chaotic_spells:blood_tendrils=1.0", "chaotic_spells:venomic_bite=1.0"
            ));
        }
        // The roaring group, which includes the summon_knight and summon_shade entries, follows
        // the same roaring check that defines the summon limits.
        if (ModList.get().isLoaded("roaring")) {
            spells.addAll(List.of(
                    "chaotic_spells:crystal_barrage=1.0", "chaotic_spells:prism_rain=1.0",
                    "chaotic_spells:knife_dance=1.0", "chaotic_spells:void_slash=1.0",
                    "chaotic_spells:star_shard=1.0", "chaotic_spells:rapid_cut=1.0",
                    "chaotic_spells:cutting_vortex=1.0", "chaotic_spells:puppeting=1.0",
                    "chaotic_spells:glint=1.0", "chaotic_spells:beam_of_fear=1.0",
                    "chaotic_spells:dark_fan=1.0", "chaotic_spells:shadow_control=1.0",
                    "chaotic_spells:ultra_penumbra=1.0", "chaotic_spells:summon_knight=1.0",
                    "chaotic_spells:summon_shade=1.0", "chaotic_spells:roaring=1.0"
            ));
        }
        // The list is mutable because the optional groups are appended to it.
        return spells;
    }

    /**
     * Element check passed to defineListAllowEmpty; anything that is not a String is rejected.
     */
    private static boolean isValidMultiplierEntry(Object value) {
        if (!(value instanceof String entry)) {
            return false;
        }
        int separator = entry.lastIndexOf('=');
        // Rejects entries with no '=', an empty key, or a key that m_135820_ returns null for.
        // Unlike parseMultipliers, it does not check a trailing '=' here; the empty value instead
        // fails parseDouble below.
        if (separator <= 0 || ResourceLocation.m_135820_(entry.substring(0, separator).trim()) == null) {
            return false;
        }
        try {
            double multiplier = Double.parseDouble(entry.substring(separator + 1).trim());
            // Accepts only finite values from 0.0 to 100.0 inclusive, the same bounds clamp
            // applies, so values that pass validation come through clamp unchanged.
            return Double.isFinite(multiplier) && multiplier >= 0.0D && multiplier <= 100.0D;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    private static double clamp(double value) {
        // Bounds a parsed value to 0.0–100.0, for example 150.0 becomes 100.0 and -2.0 becomes
        // 0.0.
        return Math.max(0.0D, Math.min(100.0D, value));
    }
}
