/*
 * Registers the Roaring-themed entity types and the Kaizo and music-disc sound events under the
 * chaotic_spells namespace. Entity types go into the shared ExampleMod.ENTITY_TYPES register
 * through static field initializers, and sound events go into this class's own SOUNDS register
 * through sound(). All these register calls run when the class initializes, which bootstrap
 * triggers. registerSounds must still be called with the mod event bus before the sound entries
 * reach the Forge registry.
 */
package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.entity.BeamOfFearEntity;
import com.example.chaotic_world_content.entity.CuttingVortexEntity;
import com.example.chaotic_world_content.entity.PuppetCloneEntity;
import com.example.chaotic_world_content.entity.RoaringDomainEntity;
import com.example.chaotic_world_content.entity.SummonedRoaringKnightEntity;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;
import com.example.chaotic_world_content.roaring.entity.GloamEntity;
import com.example.chaotic_world_content.roaring.entity.ShadedCreeperEntity;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class RoaringEntityRegistry {
    /**
     * Sound events live under the "chaotic_spells" namespace. Entity types go through
     * ExampleMod.ENTITY_TYPES, so SOUNDS must be attached separately through registerSounds.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "chaotic_spells");

    /**
     * m_20699_ takes width and height in blocks. Every type in this file passes its full
     * "chaotic_spells:" id string to m_20712_.
     */
    public static final RegistryObject<EntityType<SummonedRoaringKnightEntity>> SUMMONED_KNIGHT = ExampleMod.ENTITY_TYPES.register(
            "summon_knight",
            () -> EntityType.Builder.m_20704_(SummonedRoaringKnightEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 2.1F)
                    .m_20702_(10)
                    .m_20712_(id("summon_knight"))
    );

    /**
     * This has the same 0.6 width as the summoned knight but is 1.95 tall. Like the knight, it
     * sets no m_20717_ value, unlike the types below it.
     */
    public static final RegistryObject<EntityType<SummonedShadeEntity>> SUMMONED_SHADE = ExampleMod.ENTITY_TYPES.register(
            "summon_shade",
            () -> EntityType.Builder.m_20704_(SummonedShadeEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(10)
                    .m_20712_(id("summon_shade"))
    );

    /**
     * Shadowed zombie, shaded creeper and gloam all pass 12 to m_20702_ and 1 to m_20717_. They
     * differ only in size, and gloam also calls m_20719_.
     */
    public static final RegistryObject<EntityType<ShadowedZombieEntity>> SHADOWED_ZOMBIE = ExampleMod.ENTITY_TYPES.register(
            "shadowed_zombie",
            () -> EntityType.Builder.m_20704_(ShadowedZombieEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.62F, 1.95F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_(id("shadowed_zombie"))
    );

    public static final RegistryObject<EntityType<ShadedCreeperEntity>> SHADED_CREEPER = ExampleMod.ENTITY_TYPES.register(
            "shaded_creeper",
            () -> EntityType.Builder.m_20704_(ShadedCreeperEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.7F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_(id("shaded_creeper"))
    );

    public static final RegistryObject<EntityType<GloamEntity>> GLOAM = ExampleMod.ENTITY_TYPES.register(
            "gloam",
            () -> EntityType.Builder.m_20704_(GloamEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.7F, 1.9F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_(id("gloam"))
    );

    /**
     * Domain, vortex and beam are MISC types with a zero-by-zero size, so their box has no extent.
     * All three call m_20716_ and m_20698_, but only the domain sets no m_20702_ or m_20717_
     * value.
     */
    public static final RegistryObject<EntityType<RoaringDomainEntity>> ROARING_DOMAIN = ExampleMod.ENTITY_TYPES.register(
            "roaring_domain",
            () -> EntityType.Builder.m_20704_(RoaringDomainEntity::new, MobCategory.MISC)
                    .m_20699_(0.0F, 0.0F)
                    .m_20716_()
                    .m_20698_()
                    .m_20712_(id("roaring_domain"))
    );

    public static final RegistryObject<EntityType<CuttingVortexEntity>> CUTTING_VORTEX = ExampleMod.ENTITY_TYPES.register(
            "cutting_vortex",
            () -> EntityType.Builder.m_20704_(CuttingVortexEntity::new, MobCategory.MISC)
                    .m_20699_(0.0F, 0.0F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20698_()
                    .m_20712_(id("cutting_vortex"))
    );

    public static final RegistryObject<EntityType<BeamOfFearEntity>> BEAM_OF_FEAR = ExampleMod.ENTITY_TYPES.register(
            "beam_of_fear",
            () -> EntityType.Builder.m_20704_(BeamOfFearEntity::new, MobCategory.MISC)
                    .m_20699_(0.0F, 0.0F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20698_()
                    .m_20712_(id("beam_of_fear"))
    );

    /**
     * The puppet clone uses the same 0.6 by 1.95 size as the summoned shade but adds m_20717_(1).
     */
    public static final RegistryObject<EntityType<PuppetCloneEntity>> PUPPET_CLONE = ExampleMod.ENTITY_TYPES.register(
            "puppet_clone",
            () -> EntityType.Builder.m_20704_(PuppetCloneEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_(id("puppet_clone"))
    );

    /**
     * Kaizo's size is the summoned knight's scaled by 1.4: 0.6 × 1.4 = 0.84 wide and 2.1 × 1.4 =
     * 2.94 tall. Its m_20702_ value of 16 is the largest in this class.
     */
    public static final RegistryObject<EntityType<KaizoKnightEntity>> KAIZO_KNIGHT = ExampleMod.ENTITY_TYPES.register(
            "kaizo_knight",
            () -> EntityType.Builder.m_20704_(KaizoKnightEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.84F, 2.94F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_(id("kaizo_knight"))
    );

    /**
     * The registry name equals the path, e.g. "kaizo_knight.music" becomes
     * chaotic_spells:kaizo_knight.music. That is the key the sound definitions must use.
     */
    public static final RegistryObject<SoundEvent> KAIZO_MUSIC = sound("kaizo_knight.music");
    /**
     * Static fields initialize in declaration order, and sound() registers into SOUNDS. SOUNDS
     * must therefore stay declared above every sound() field, or these calls would hit a null
     * register.
     */
    public static final RegistryObject<SoundEvent> KAIZO_PHASE_TWO_MUSIC = sound("kaizo_knight.phase_two_music");
    public static final RegistryObject<SoundEvent> KAIZO_SWOON = sound("kaizo_knight.swoon");
    public static final RegistryObject<SoundEvent> SNOWGRAVE_DISC_MUSIC = sound("music_disc_snowgrave");
    public static final RegistryObject<SoundEvent> KAIZO_DISC_MUSIC = sound("music_disc_kaizo");
    public static final RegistryObject<SoundEvent> NUZLOCKE_DISC_MUSIC = sound("music_disc_nuzlocke");

    private RoaringEntityRegistry() {
    }

    /**
     * Calling this static method forces class initialization, which runs every register call in
     * the static field initializers above. It does nothing else.
     */
    public static void bootstrap() {
    }

    /**
     * Attaches SOUNDS to the given mod event bus, and without this call the sound RegistryObjects
     * are never populated. The entity types do not depend on this call because they use
     * ExampleMod.ENTITY_TYPES.
     */
    public static void registerSounds(IEventBus modEventBus) {
        SOUNDS.register(modEventBus);
    }

    private static RegistryObject<SoundEvent> sound(String path) {
        // The id is built once per sound and captured by the supplier, so the registry name and
        // the SoundEvent location share the same namespace and path.
        ResourceLocation id = new ResourceLocation("chaotic_spells", path);
        // The supplier defers creating the SoundEvent until Forge runs registration, not when the
        // class loads.
        return SOUNDS.register(path, () -> SoundEvent.m_262824_(id));
    }

    /**
     * For example, id("gloam") returns "chaotic_spells:gloam".
     */
    private static String id(String path) {
        // The builder takes the id as a string in namespace:path form. A path that
        // ResourceLocation rejects, such as one with upper-case letters, throws here during class
        // initialization.
        return new ResourceLocation("chaotic_spells", path).toString();
    }
}
