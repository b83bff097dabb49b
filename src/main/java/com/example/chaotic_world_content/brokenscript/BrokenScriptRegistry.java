/*
 * Registers the Broken Script content with Forge. The static fields run top to bottom when the
 * class is first loaded. ITEMS and SOUNDS must come before the fields that call register on them,
 * or those calls would hit null. Loading the class, which register(bus) does, is also what puts
 * the four entity types onto ExampleMod.ENTITY_TYPES. So register(bus) has to run before that
 * shared register is used. Disc items reach their sounds through the sound RegistryObjects, which
 * resolve only when the registry fires.
 */
package com.example.chaotic_world_content.brokenscript;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptPhase2Entity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptWeakPointEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The Broken Script boss, its clone and weak point, its discs, egg and sounds. Like
 * SpamtonNeoRegistry, the entity types go through ExampleMod.ENTITY_TYPES and register(bus)
 * attaches only the item and sound registers.
 */
public final class BrokenScriptRegistry {
    private BrokenScriptRegistry() {
    }

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "chaotic_spells");
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "chaotic_spells");

    /**
     * The builder gets the full namespaced id as a string, e.g. id("broken_script").toString()
     * gives "chaotic_spells:broken_script". Phases one and two and the weak point add m_20719_ to
     * their builder; the clone does not.
     */
    public static final RegistryObject<EntityType<BrokenScriptEntity>> BROKEN_SCRIPT = ExampleMod.ENTITY_TYPES.register(
            "broken_script",
            () -> EntityType.Builder.<BrokenScriptEntity>m_20704_(BrokenScriptEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(64)
                    .m_20719_()
                    .m_20712_(id("broken_script").toString())
    );
    public static final RegistryObject<EntityType<CorruptedCloneEntity>> CORRUPTED_CLONE = ExampleMod.ENTITY_TYPES.register(
            "corrupted_clone",
            () -> EntityType.Builder.<CorruptedCloneEntity>m_20704_(CorruptedCloneEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(64)
                    .m_20712_(id("corrupted_clone").toString())
    );
    public static final RegistryObject<EntityType<BrokenScriptPhase2Entity>> BROKEN_SCRIPT_PHASE_TWO = ExampleMod.ENTITY_TYPES.register(
            "broken_script_phase_two",
            () -> EntityType.Builder.<BrokenScriptPhase2Entity>m_20704_(BrokenScriptPhase2Entity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(64)
                    .m_20719_()
                    .m_20712_(id("broken_script_phase_two").toString())
    );
    /**
     * The weak point uses MobCategory.MISC and a 1.0 by 1.0 size, unlike the 0.6 by 1.95 monsters
     * above.
     */
    public static final RegistryObject<EntityType<BrokenScriptWeakPointEntity>> BROKEN_SCRIPT_WEAK_POINT = ExampleMod.ENTITY_TYPES.register(
            "broken_script_weak_point",
            () -> EntityType.Builder.<BrokenScriptWeakPointEntity>m_20704_(BrokenScriptWeakPointEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F)
                    .m_20702_(64)
                    .m_20719_()
                    .m_20712_(id("broken_script_weak_point").toString())
    );

    /**
     * Each sound is registered under an underscore name and carries the dotted id. For
     * "music_disc.breathing_on_fire" that is registry name music_disc_breathing_on_fire and event
     * id chaotic_spells:music_disc.breathing_on_fire.
     */
    public static final RegistryObject<SoundEvent> GLITCH_TELEPORT = sound("glitch_teleport");
    public static final RegistryObject<SoundEvent> BREATHING_ON_FIRE = sound("music_disc.breathing_on_fire");
    public static final RegistryObject<SoundEvent> PROBLEM_UNSOLVED = sound("music_disc.problem_unsolved");
    public static final RegistryObject<SoundEvent> SPINNING_CIRCUS = sound("music_disc.spinning_circus");

    /**
     * RecordItem takes the comparator output and the track length in ticks (20 per second). The
     * tracks' real lengths are not known here; 3600 ticks (3 minutes) stands in for each.
     */
    public static final RegistryObject<Item> BREATHING_ON_FIRE_DISC = ITEMS.register("music_disc_breathing_on_fire",
            () -> new RecordItem(15, BREATHING_ON_FIRE, new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 3600));
    public static final RegistryObject<Item> PROBLEM_UNSOLVED_DISC = ITEMS.register("music_disc_problem_unsolved",
            () -> new RecordItem(15, PROBLEM_UNSOLVED, new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 3600));
    public static final RegistryObject<Item> SPINNING_CIRCUS_DISC = ITEMS.register("music_disc_spinning_circus",
            () -> new RecordItem(15, SPINNING_CIRCUS, new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 3600));
    /**
     * The egg receives the RegistryObject rather than the type itself, so the entity type is
     * looked up only after registration. 0x101010 and 0xB000FF are the egg's two colours.
     */
    public static final RegistryObject<Item> BROKEN_SCRIPT_SPAWN_EGG = ITEMS.register("broken_script_spawn_egg",
            () -> new ForgeSpawnEggItem(BROKEN_SCRIPT, 0x101010, 0xB000FF, new Item.Properties()));
    /**
     * A plain item with no behaviour of its own, registered under the path "missing".
     */
    public static final RegistryObject<Item> MISSING_ITEM = ITEMS.register("missing",
            () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC)));

    /**
     * Attaches only the two private registers to the mod bus. A second call would attach them
     * again, so this belongs once in mod construction.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        SOUNDS.register(bus);
    }

    /**
     * Registry name with '.' turned into '_'; the event id keeps the dotted path, as in
     * SpamtonNeoRegistry, so sounds.json uses the dotted form.
     */
    private static RegistryObject<SoundEvent> sound(String path) {
        return SOUNDS.register(path.replace('.', '_'),
                () -> SoundEvent.m_262824_(id(path)));
    }

    private static ResourceLocation id(String path) {
        // The namespace here must match the one both DeferredRegisters are created with. Otherwise
        // sound event ids and entity builder ids would point at a different namespace than the
        // registered entries.
        return new ResourceLocation("chaotic_spells", path);
    }
}
