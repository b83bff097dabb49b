/*
 * Declares the mod's spells and sound events as deferred entries in two registers, and
 * register(eventBus) attaches both to the mod bus. Most spells register unconditionally. The two
 * wrapped in Optional go through registerOptional, which adds them only when
 * OptionalSpellDependencies accepts the listed mod ids. Sounds mostly go through the sound helper,
 * which uses the same string for the registry name and the event location. Every field is a static
 * initializer, so the dependency checks and all register calls happen when the class first loads,
 * before register(eventBus) can run.
 */
package com.example.chaotic_world_content.spells.registry;

import com.example.chaotic_world_content.compat.OptionalSpellDependencies;
import com.example.chaotic_world_content.spells.spells.BadTimeSpell;
import com.example.chaotic_world_content.spells.spells.BlueBoneBarrageSpell;
import com.example.chaotic_world_content.spells.spells.BoneCorridorSpell;
import com.example.chaotic_world_content.spells.spells.BoneVolleySpell;
import com.example.chaotic_world_content.spells.spells.DeathSorrowsSpell;
import com.example.chaotic_world_content.spells.spells.DualHealSpell;
import com.example.chaotic_world_content.spells.spells.FireShockSpell;
import com.example.chaotic_world_content.spells.spells.FluffyGuardSpell;
import com.example.chaotic_world_content.spells.spells.GasterBlasterSpell;
import com.example.chaotic_world_content.spells.spells.GravitySlamSpell;
import com.example.chaotic_world_content.spells.spells.HealPrayerSpell;
import com.example.chaotic_world_content.spells.spells.IceShockSpell;
import com.example.chaotic_world_content.spells.spells.MirroringSpell;
import com.example.chaotic_world_content.spells.spells.PacifySpell;
import com.example.chaotic_world_content.spells.spells.PirouetteSpell;
import com.example.chaotic_world_content.spells.spells.RedBusterSpell;
import com.example.chaotic_world_content.spells.spells.ReviveSongSpell;
import com.example.chaotic_world_content.spells.spells.RudeBusterSpell;
import com.example.chaotic_world_content.spells.spells.SleepMistSpell;
import com.example.chaotic_world_content.spells.spells.SnowgraveSpell;
import com.example.chaotic_world_content.spells.spells.TheFinalBreathSpell;
import com.example.chaotic_world_content.spells.spells.XSlashSpell;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Spells go into the spellbook mod's registry and sounds into Forge's sound-event registry, both
 * under "chaotic_spells".
 */
public class SpellRegistry {
    /**
     * Keyed by the spellbook library's registry key rather than a Forge built-in registry, so
     * these entries land in that library's spell registry.
     */
    public static final DeferredRegister<AbstractSpell> SPELLS =
            DeferredRegister.create(io.redspace.ironsspellbooks.api.registry.SpellRegistry.SPELL_REGISTRY_KEY, "chaotic_spells");

    /**
     * Empty when OptionalSpellDependencies.areLoaded rejects these mod ids. In that case the id is
     * never added to SPELLS and TheFinalBreathSpell is never constructed, so callers must check
     * isPresent() before calling get().
     */
    public static final Optional<RegistryObject<AbstractSpell>> THE_FINAL_BREATH = registerOptional(
            "the_final_breath",
            TheFinalBreathSpell::new,
            "cataclysm_spellbooks",
            "traveloptics"
    );
    /**
     * Uses the same mod list as THE_FINAL_BREATH, so one areLoaded outcome decides both spells.
     */
    public static final Optional<RegistryObject<AbstractSpell>> DEATH_SORROWS = registerOptional(
            "death_sorrows",
            DeathSorrowsSpell::new,
            "cataclysm_spellbooks",
            "traveloptics"
    );
    /**
     * From here on, each spell is registered with no condition. Every id, including the two
     * optional ones, must be distinct within SPELLS.
     */
    public static final RegistryObject<AbstractSpell> MIRRORING = SPELLS.register("mirroring", MirroringSpell::new);
    public static final RegistryObject<AbstractSpell> SNOWGRAVE = SPELLS.register("snowgrave", SnowgraveSpell::new);
    /**
     * "rude_buster" also names an entity type in EntityRegistry. The two live in different
     * registries, so the ids do not collide, and the same holds for x_slash, fluffy_guard and
     * gaster_blaster.
     */
    public static final RegistryObject<AbstractSpell> RUDE_BUSTER = SPELLS.register("rude_buster", RudeBusterSpell::new);
    public static final RegistryObject<AbstractSpell> ICE_SHOCK = SPELLS.register("ice_shock", IceShockSpell::new);
    public static final RegistryObject<AbstractSpell> FIRE_SHOCK = SPELLS.register("fire_shock", FireShockSpell::new);
    public static final RegistryObject<AbstractSpell> X_SLASH = SPELLS.register("x_slash", XSlashSpell::new);
    public static final RegistryObject<AbstractSpell> PACIFY = SPELLS.register("pacify", PacifySpell::new);
    public static final RegistryObject<AbstractSpell> RED_BUSTER = SPELLS.register("red_buster", RedBusterSpell::new);
    public static final RegistryObject<AbstractSpell> HEAL_PRAYER = SPELLS.register("heal_prayer", HealPrayerSpell::new);
    public static final RegistryObject<AbstractSpell> DUAL_HEAL = SPELLS.register("dual_heal", DualHealSpell::new);
    public static final RegistryObject<AbstractSpell> FLUFFY_GUARD = SPELLS.register("fluffy_guard", FluffyGuardSpell::new);
    public static final RegistryObject<AbstractSpell> SLEEP_MIST = SPELLS.register("sleep_mist", SleepMistSpell::new);
    public static final RegistryObject<AbstractSpell> REVIVE_SONG = SPELLS.register("revive_song", ReviveSongSpell::new);
    public static final RegistryObject<AbstractSpell> PIROUETTE = SPELLS.register("pirouette", PirouetteSpell::new);
    public static final RegistryObject<AbstractSpell> BONE_VOLLEY = SPELLS.register("bone_volley", BoneVolleySpell::new);
    public static final RegistryObject<AbstractSpell> BONE_CORRIDOR = SPELLS.register("bone_corridor", BoneCorridorSpell::new);
    public static final RegistryObject<AbstractSpell> BLUE_BONE_BARRAGE = SPELLS.register("blue_bone_barrage", BlueBoneBarrageSpell::new);
    public static final RegistryObject<AbstractSpell> GRAVITY_SLAM = SPELLS.register("gravity_slam", GravitySlamSpell::new);
    public static final RegistryObject<AbstractSpell> GASTER_BLASTER = SPELLS.register("gaster_blaster", GasterBlasterSpell::new);
    public static final RegistryObject<AbstractSpell> BAD_TIME = SPELLS.register("bad_time", BadTimeSpell::new);

    /**
     * A second register in Forge's sound-event registry under the same namespace.
     * register(eventBus) must attach it alongside SPELLS, or none of the sound fields below ever
     * resolves.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "chaotic_spells");

    /**
     * Registered inline, but identical in effect to sound("music_arena"). The registry name and
     * the sound event's location are both chaotic_spells:music_arena.
     */
    public static final RegistryObject<SoundEvent> MUSIC_ARENA =
            SOUNDS.register("music_arena", () -> SoundEvent.m_262824_(new ResourceLocation("chaotic_spells", "music_arena")));

    /**
     * Each sound from here down goes through sound(name), so the string passed is both the
     * registry name and the event location.
     */
    public static final RegistryObject<SoundEvent> SNOWGRAVE_CHIME = sound("snowgrave_chime");
    public static final RegistryObject<SoundEvent> SNOWGRAVE_CAST = sound("snowgrave_cast");
    public static final RegistryObject<SoundEvent> RUDE_LAUNCH = sound("rude_launch");
    public static final RegistryObject<SoundEvent> RUDE_IMPACT = sound("rude_impact");
    /**
     * The sound ids "ice_shock", "fire_shock", "x_slash", "pacify", "heal_prayer", "dual_heal",
     * "sleep_mist", "revive_song" and "pirouette" repeat spell ids. They sit in a different
     * registry, and their fields carry a _SOUND suffix (or, for pirouette, the field
     * PIROUETTE_SOUND) so the Java names do not clash with the spell fields in this class.
     */
    public static final RegistryObject<SoundEvent> ICE_SHOCK_SOUND = sound("ice_shock");
    public static final RegistryObject<SoundEvent> FIRE_SHOCK_SOUND = sound("fire_shock");
    public static final RegistryObject<SoundEvent> X_SLASH_SOUND = sound("x_slash");
    public static final RegistryObject<SoundEvent> TIRED_SOUND = sound("tired");
    public static final RegistryObject<SoundEvent> PACIFY_SOUND = sound("pacify");
    public static final RegistryObject<SoundEvent> BONE_THROW_SOUND = sound("bone_throw");
    public static final RegistryObject<SoundEvent> BONE_COLUMN_SOUND = sound("bone_column");
    public static final RegistryObject<SoundEvent> SANS_BANG_SOUND = sound("sans_bang");
    public static final RegistryObject<SoundEvent> BLASTER_PREPARE_SOUND = sound("blaster_prepare");
    public static final RegistryObject<SoundEvent> BLASTER_BEAM_SOUND = sound("blaster_beam");
    public static final RegistryObject<SoundEvent> INDICATOR_SOUND = sound("indicator");
    public static final RegistryObject<SoundEvent> JINGLE_SOUND = sound("jingle");
    public static final RegistryObject<SoundEvent> VOICE_SOUND = sound("voice");
    public static final RegistryObject<SoundEvent> RED_BUSTER_LAUNCH = sound("red_buster_launch");
    public static final RegistryObject<SoundEvent> RED_BUSTER_IMPACT = sound("red_buster_impact");
    public static final RegistryObject<SoundEvent> HEAL_PRAYER_SOUND = sound("heal_prayer");
    public static final RegistryObject<SoundEvent> DUAL_HEAL_SOUND = sound("dual_heal");
    public static final RegistryObject<SoundEvent> FLUFFY_GUARD_CAST = sound("fluffy_guard_cast");
    public static final RegistryObject<SoundEvent> FLUFFY_GUARD_HIT = sound("fluffy_guard_hit");
    public static final RegistryObject<SoundEvent> SLEEP_MIST_SOUND = sound("sleep_mist");
    public static final RegistryObject<SoundEvent> REVIVE_SONG_SOUND = sound("revive_song");
    public static final RegistryObject<SoundEvent> PIROUETTE_SOUND = sound("pirouette");
    /**
     * The pirouette variants are separate events, each needing its own entry under the same name
     * in the sound definitions.
     */
    public static final RegistryObject<SoundEvent> PIROUETTE_AWKWARD = sound("pirouette_awkward");
    public static final RegistryObject<SoundEvent> PIROUETTE_WEIRD = sound("pirouette_weird");
    public static final RegistryObject<SoundEvent> PIROUETTE_TRANQUIL = sound("pirouette_tranquil");
    /**
     * Shares its field name with EntityRegistry.PIROUETTE_BIRD but holds a SoundEvent, so code
     * that imports both classes must qualify the field.
     */
    public static final RegistryObject<SoundEvent> PIROUETTE_BIRD = sound("pirouette_bird");
    public static final RegistryObject<SoundEvent> PIROUETTE_BOOST = sound("pirouette_boost");
    public static final RegistryObject<SoundEvent> PIROUETTE_APPLAUSE = sound("pirouette_applause");
    public static final RegistryObject<SoundEvent> PIROUETTE_EXPLOSION = sound("pirouette_explosion");
    public static final RegistryObject<SoundEvent> PIROUETTE_HONK = sound("pirouette_honk");
    public static final RegistryObject<SoundEvent> PIROUETTE_TOILET = sound("pirouette_toilet");

    /**
     * Uses one name for both the registry entry and the event location, so "rude_launch" becomes
     * chaotic_spells:rude_launch in both places. Each name may be registered only once;
     * DeferredRegister rejects a repeated name.
     */
    private static RegistryObject<SoundEvent> sound(String name) {
        // The lambda captures name, so the ResourceLocation and SoundEvent are built only when
        // Forge runs the supplier, not when the field is initialized.
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("chaotic_spells", name)));
    }

    /**
     * Checks dependencies when the calling field is initialized, not inside the supplier. A
     * rejected list therefore leaves SPELLS without the id, and the supplier, with the spell's
     * constructor, is never called.
     */
    private static Optional<RegistryObject<AbstractSpell>> registerOptional(String id, Supplier<? extends AbstractSpell> supplier, String... requiredMods) {
        // The whole varargs array goes to areLoaded in one call; how the ids are combined is
        // decided there.
        if (!OptionalSpellDependencies.areLoaded(requiredMods)) {
            return Optional.empty();
        }
        // On success, returns the RegistryObject from SPELLS.register wrapped in Optional.of; it
        // resolves like the unconditional entries once the register is attached.
        return Optional.of(SPELLS.register(id, supplier));
    }

    /**
     * Attaches SPELLS and then SOUNDS to the given bus. Call this once during mod setup with the
     * mod event bus, before any field's get() is used.
     */
    public static void register(IEventBus eventBus) {
        SPELLS.register(eventBus);
        SOUNDS.register(eventBus);
    }
}
