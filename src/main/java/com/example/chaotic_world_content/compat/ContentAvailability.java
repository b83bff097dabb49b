/*
 * Decides which optional spells, schools, items and entities are active by combining two kinds of
 * gate. The first is installed-mod flags, read from ModList once when the class initialises. The
 * second is runtime toggles from ExperienceModeStore and LightweightConfig, queried on every call.
 * The *Loaded methods pair a mod flag with the global content switch, while the *Enabled methods
 * defer to LightweightConfig alone. isSchoolAvailable and isSpellAvailable route ids through these
 * gates in a fixed order, and spells fall back to OptionalSpellDependencies when nothing here
 * matches. The remaining predicates are plain set lookups used for unstable content and automatic
 * loot filtering.
 */
package com.example.chaotic_world_content.compat;

import com.example.chaotic_world_content.config.ExperienceModeStore;
import com.example.chaotic_world_content.config.LightweightConfig;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

public final class ContentAvailability {
    /**
     * School ids compared in isSchoolAvailable; SHADOW and SHADOW_CRYSTAL share one gate, and
     * UNSTABLE is tested last.
     */
    public static final ResourceLocation SHADOW = new ResourceLocation("chaotic_spells", "shadow");
    public static final ResourceLocation SHADOW_CRYSTAL = new ResourceLocation("chaotic_spells", "shadow_crystal");
    public static final ResourceLocation UNSTABLE = new ResourceLocation("chaotic_spells", "unstable");
    public static final ResourceLocation RELICRON = new ResourceLocation("chaotic_spells", "relicron");
    public static final ResourceLocation INFINITY = new ResourceLocation("chaotic_spells", "infinity");
    public static final ResourceLocation TAINTED = new ResourceLocation("chaotic_spells", "tainted");
    /**
     * These install flags are fixed when the class initialises, so ModList must already be
     * populated the first time anything here is touched; the value does not change afterwards.
     */
    private static final boolean ROARING_INSTALLED = ModList.get().isLoaded("roaring");
    private static final boolean EEEAB_MOBS_INSTALLED = ModList.get().isLoaded("eeeabsmobs");
    /**
     * True when any one of the three listed mod ids is loaded.
     */
    private static final boolean AVARITIA_INSTALLED = ModList.get().isLoaded("avaritia")
            || ModList.get().isLoaded("reavaritia")
            || ModList.get().isLoaded("avaritia_neo");
    private static final boolean WITHER_STORM_INSTALLED = ModList.get().isLoaded("witherstormmod");
    /**
     * Needs both mods; either one alone leaves vampirismBloodLoaded() false.
     */
    private static final boolean VAMPIRISM_BLOOD_INSTALLED = ModList.get().isLoaded("vampirism")
            && ModList.get().isLoaded("vampire_spells_addon");
    private static final boolean TRAVELOPTICS_INSTALLED = ModList.get().isLoaded("traveloptics");
    /**
     * Paths matched in isSpellAvailable against the part of a chaotic_spells id after the
     * namespace; this set is checked before the Infinity, Tainted and Vampirism sets, so a path
     * listed twice would follow this one.
     */
    private static final Set<String> RELICRON_SPELLS = Set.of(
            "surge_array",
            "pulse_grenade_fan",
            "observer_storm",
            "ripper_cyclone",
            "annihilation_protocol",
            "guardian_blades",
            "guardian_laser",
            "realmquake",
            "immortal_shuriken",
            "shaman_bombardment",
            "immortal_matrix",
            "crimson_judgment",
            "poison_arrow_volley",
            "blood_orb_rite",
            "immortal_laser",
            "corpse_cohort",
            "immortal_vanguard",
            "relicron_patrol");
    /**
     * Also read by isForbiddenAutomaticLootSpell, so every path here is kept out of automatic loot
     * whether or not infinityEnabled() is on.
     */
    private static final Set<String> INFINITY_SPELLS = Set.of(
            "cosmic_barrage",
            "neutron_lance",
            "singularity_collapse",
            "endest_reversal",
            "crystal_matrix",
            "cosmic_cleave",
            "infinite_rain",
            "worldbreaker",
            "infinity_guard",
            "absolute_end");
    private static final Set<String> TAINTED_SPELLS = Set.of(
            "flaming_missile",
            "decaying_meteor_storm",
            "tractor_beam",
            "search_party",
            "infect",
            "contagious_sickness",
            "taint_consuming",
            "summon_tentacles",
            "summon_sickened_skeleton",
            "summon_sickened_creeper",
            "summon_sickened_phantom",
            "summon_withered_symbiont");
    private static final Set<String> VAMPIRISM_BLOOD_SPELLS = Set.of(
            "dark_altar",
            "summon_underlings",
            "blood_scythe",
            "shadow_blessing",
            "corrupted_stab",
            "crimson_rend",
            "blood_tendrils",
            "venomic_bite");
    /**
     * Holds paths only; isUnstableEntity adds the chaotic_spells check itself.
     */
    private static final Set<String> UNSTABLE_ENTITIES = Set.of(
            "broken_script",
            "unstable_bomb",
            "glitch_projectile",
            "corrupted_block_projectile",
            "broken_script_laser",
            "broken_script_cataclysm_laser",
            "broken_script_phase_two",
            "broken_script_weak_point",
            "corrupted_clone",
            "broken_script_intro",
            "broken_soul");
    /**
     * Holds full ids, so the irons_restrictions entry can sit beside the chaotic_spells ids built
     * by id(); id() is static and reads no fields, so calling it during static initialisation is
     * fine.
     */
    private static final Set<ResourceLocation> UNSTABLE_ITEMS = Set.of(
            id("unstable_rune"),
            id("unstable_orb"),
            id("unstable_spellbook"),
            id("script_fragment"),
            id("taskontrol_ring"),
            id("broken_head"),
            id("broken_chestplate"),
            id("broken_legs"),
            id("broken_feets"),
            id("broken_script_spawn_egg"),
            id("missing"),
            id("music_disc_problem_unsolved"),
            id("music_disc_spinning_circus"),
            id("unstable_echo"),
            new ResourceLocation("irons_restrictions", "unstable_manuscript"));
    /**
     * Matched as whole ids, so the same path under another namespace is not forbidden.
     */
    private static final Set<ResourceLocation> FORBIDDEN_AUTOMATIC_LOOT_ITEMS = Set.of(
            new ResourceLocation("roaring", "shadow_crystal"),
            new ResourceLocation("irons_restrictions", "shadow_crystal_manuscript"),
            new ResourceLocation("avaritia", "infinity_catalyst"));
    private static final Set<ResourceLocation> FORBIDDEN_AUTOMATIC_LOOT_SPELLS = Set.of(
            id("roaring"),
            id("ultra_penumbra"));

    private ContentAvailability() {
    }

    /**
     * Both gates must pass: the content switch, read fresh on each call, and the install flag
     * fixed at class load.
     */
    public static boolean roaringLoaded() {
        return ExperienceModeStore.contentEnabled() && ROARING_INSTALLED;
    }

    public static boolean travelopticsLoaded() {
        return ExperienceModeStore.contentEnabled() && TRAVELOPTICS_INSTALLED;
    }

    /**
     * Unlike the *Loaded methods, this does not read ExperienceModeStore; isSchoolAvailable and
     * isSpellAvailable apply the content switch before reaching it.
     */
    public static boolean unstableEnabled() {
        return LightweightConfig.unstableEnabled();
    }

    public static boolean eeeabMobsLoaded() {
        return ExperienceModeStore.contentEnabled() && EEEAB_MOBS_INSTALLED;
    }

    public static boolean relicronEnabled() {
        return LightweightConfig.relicronEnabled();
    }

    public static boolean avaritiaLoaded() {
        return ExperienceModeStore.contentEnabled() && AVARITIA_INSTALLED;
    }

    public static boolean infinityEnabled() {
        return LightweightConfig.infinityEnabled();
    }

    public static boolean witherStormLoaded() {
        return ExperienceModeStore.contentEnabled() && WITHER_STORM_INSTALLED;
    }

    public static boolean taintedEnabled() {
        return LightweightConfig.taintedEnabled();
    }

    public static boolean vampirismBloodLoaded() {
        return ExperienceModeStore.contentEnabled() && VAMPIRISM_BLOOD_INSTALLED;
    }

    public static boolean vampirismBloodEnabled() {
        return LightweightConfig.vampirismBloodEnabled();
    }

    /**
     * Schools under chaotic_spells are blocked first when content is off. After that, each named
     * school follows its own toggle. Schools from other namespaces match none of the constants and
     * return true.
     */
    public static boolean isSchoolAvailable(ResourceLocation school) {
        // Example: chaotic_spells:relicron with content off returns false here even when
        // relicronEnabled() would be true.
        if ("chaotic_spells".equals(school.m_135827_()) && !ExperienceModeStore.contentEnabled()) {
            return false;
        }
        // Both shadow schools depend on the roaring install flag rather than on a
        // LightweightConfig toggle.
        if (SHADOW.equals(school) || SHADOW_CRYSTAL.equals(school)) {
            return roaringLoaded();
        }
        if (RELICRON.equals(school)) {
            return relicronEnabled();
        }
        if (INFINITY.equals(school)) {
            return infinityEnabled();
        }
        if (TAINTED.equals(school)) {
            return taintedEnabled();
        }
        // Folds two cases: any school other than UNSTABLE returns true, and UNSTABLE returns
        // unstableEnabled(). A school from another namespace reaches this line and yields true.
        return !UNSTABLE.equals(school) || unstableEnabled();
    }

    /**
     * Only chaotic_spells spells are filtered; every other spell is available. The checks run in a
     * fixed order and the first match decides. Per-spell toggles come first, then the family sets,
     * then the unstable and shadow lookups. Anything left over goes to OptionalSpellDependencies.
     */
    public static boolean isSpellAvailable(ResourceLocation spell) {
        // Spells outside chaotic_spells return before the content switch is read, so turning
        // content off never hides them.
        if (!"chaotic_spells".equals(spell.m_135827_())) {
            return true;
        }
        if (!ExperienceModeStore.contentEnabled()) {
            return false;
        }
        // path is the id part matched against every per-spell toggle and set below.
        String path = spell.m_135815_();
        // The per-spell toggles come ahead of the family sets, so a name here would keep its own
        // toggle even if it were also added to a set.
        if ("mirroring".equals(path)) {
            return LightweightConfig.mirroringEnabled();
        }
        if ("snowgrave".equals(path)) {
            return LightweightConfig.snowgraveEnabled();
        }
        if ("rude_buster".equals(path)) {
            return LightweightConfig.rudeBusterEnabled();
        }
        if ("ice_shock".equals(path)) {
            return LightweightConfig.iceShockEnabled();
        }
        if ("fire_shock".equals(path)) {
            return LightweightConfig.fireShockEnabled();
        }
        if ("pacify".equals(path)) {
            return LightweightConfig.pacifyEnabled();
        }
        if ("x_slash".equals(path)) {
            return LightweightConfig.xSlashEnabled();
        }
        if ("red_buster".equals(path)) {
            return LightweightConfig.redBusterEnabled();
        }
        if ("heal_prayer".equals(path)) {
            return LightweightConfig.healPrayerEnabled();
        }
        if ("dual_heal".equals(path)) {
            return LightweightConfig.dualHealEnabled();
        }
        if ("fluffy_guard".equals(path)) {
            return LightweightConfig.fluffyGuardEnabled();
        }
        if ("sleep_mist".equals(path)) {
            return LightweightConfig.sleepMistEnabled();
        }
        if ("revive_song".equals(path)) {
            return LightweightConfig.reviveSongEnabled();
        }
        if ("pirouette".equals(path)) {
            return LightweightConfig.pirouetteEnabled();
        }
        // The family sets are tried in this order, and the first set containing path decides.
        if (RELICRON_SPELLS.contains(path)) {
            return relicronEnabled();
        }
        if (INFINITY_SPELLS.contains(path)) {
            return infinityEnabled();
        }
        if (TAINTED_SPELLS.contains(path)) {
            return taintedEnabled();
        }
        if (VAMPIRISM_BLOOD_SPELLS.contains(path)) {
            return vampirismBloodEnabled();
        }
        // This set is rebuilt on each call that gets this far, and Set.of throws on a repeated
        // element, so a duplicated name here would fail at call time. sansSpellEnabled receives
        // the path, so one method covers all six names.
        if (Set.of("bone_volley", "bone_corridor", "blue_bone_barrage", "gravity_slam", "gaster_blaster", "bad_time")
                .contains(path)) {
            return LightweightConfig.sansSpellEnabled(path);
        }
        // The namespace check inside isUnstableSpell always passes at this point, so the answer
        // comes from OptionalSpellDependencies.
        if (isUnstableSpell(spell)) {
            return unstableEnabled();
        }
        // Shadow spells follow the roaring install flag, the same gate as the shadow schools.
        if (OptionalSpellDependencies.isShadowSpell(path)) {
            return roaringLoaded();
        }
        // Only paths matched by none of the checks above reach this delegate.
        return OptionalSpellDependencies.isSpellAvailable(spell);
    }

    public static boolean isUnstableEntity(ResourceLocation entityType) {
        // Both the chaotic_spells id and the listed entity name must match.
        return "chaotic_spells".equals(entityType.m_135827_()) && UNSTABLE_ENTITIES.contains(entityType.m_135815_());
    }

    /**
     * Unlike entities, items are matched as full ids, so a listed path under a different namespace
     * does not count.
     */
    public static boolean isUnstableItem(ResourceLocation item) {
        return UNSTABLE_ITEMS.contains(item);
    }

    /**
     * Reports only whether the spell is listed as unstable, not whether unstable content is
     * enabled.
     */
    public static boolean isUnstableSpell(ResourceLocation spell) {
        return "chaotic_spells".equals(spell.m_135827_()) && OptionalSpellDependencies.isUnstableSpell(spell.m_135815_());
    }

    /**
     * A pure membership test that ignores installed mods and toggles.
     */
    public static boolean isForbiddenAutomaticLootItem(ResourceLocation item) {
        return FORBIDDEN_AUTOMATIC_LOOT_ITEMS.contains(item);
    }

    /**
     * Example: chaotic_spells:worldbreaker is forbidden through INFINITY_SPELLS, and
     * chaotic_spells:ultra_penumbra through the explicit set.
     */
    public static boolean isForbiddenAutomaticLootSpell(ResourceLocation spell) {
        // && binds tighter than ||. A spell is forbidden if it is in the explicit set, or if it is
        // a chaotic_spells spell in the Infinity family.
        return FORBIDDEN_AUTOMATIC_LOOT_SPELLS.contains(spell)
                || "chaotic_spells".equals(spell.m_135827_()) && INFINITY_SPELLS.contains(spell.m_135815_());
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("chaotic_spells", path);
    }
}
