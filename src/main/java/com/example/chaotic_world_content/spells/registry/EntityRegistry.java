/*
 * Declares the mod's entity types as deferred entries in one Forge register bound to the
 * entity-type registry, and register(eventBus) attaches that register to the mod bus. Each field
 * pairs a registry name with a builder lambda, so loading the class only records names and
 * suppliers; the builders run later, during registration. ModEventSubscriber reads MIRROR_CLONE
 * from here to give it attributes, so that entry must exist under the same name. All entries share
 * the "chaotic_spells" namespace, and every name must be unique within it.
 */
package com.example.chaotic_world_content.spells.registry;

import com.example.chaotic_world_content.spells.entity.BoneIndicatorEntity;
import com.example.chaotic_world_content.spells.entity.DeltaruneSpellVisualEntity;
import com.example.chaotic_world_content.spells.entity.FluffyGuardEntity;
import com.example.chaotic_world_content.spells.entity.GasterBlasterEntity;
import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;
import com.example.chaotic_world_content.spells.entity.PirouetteBirdEntity;
import com.example.chaotic_world_content.spells.entity.RudeBusterProjectile;
import com.example.chaotic_world_content.spells.entity.SansBoneEntity;
import com.example.chaotic_world_content.spells.entity.XSlashProjectile;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds every entity type under the "chaotic_spells" namespace. Each supplier runs only after
 * register(eventBus) has attached ENTITIES to the mod bus, so calling get() on these fields before
 * registration fails.
 */
public class EntityRegistry {
    /**
     * Every RegistryObject below is created from this instance, so the builders run only if this
     * register is attached through register(eventBus).
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "chaotic_spells");

    /**
     * The only type in MobCategory.CREATURE, and the only one built with no calls between m_20699_
     * and m_20712_. Its attribute values come from ModEventSubscriber, which checks isPresent()
     * before calling get().
     */
    public static final RegistryObject<EntityType<MirrorCloneEntity>> MIRROR_CLONE = ENTITIES.register("mirror_clone",
            () -> EntityType.Builder.<MirrorCloneEntity>m_20704_(MirrorCloneEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.6F, 1.8F)
                    .m_20712_(new ResourceLocation("chaotic_spells", "mirror_clone").toString()));

    /**
     * The string passed to m_20712_ repeats the registry id. For example, new
     * ResourceLocation("chaotic_spells", "rude_buster").toString() gives
     * "chaotic_spells:rude_buster", the same form written out literally from SANS_BONE onward. Keep
     * both strings in step when renaming an entry.
     */
    public static final RegistryObject<EntityType<RudeBusterProjectile>> RUDE_BUSTER = ENTITIES.register("rude_buster",
            () -> EntityType.Builder.<RudeBusterProjectile>m_20704_(RudeBusterProjectile::new, MobCategory.MISC)
                    .m_20699_(1.25F, 1.25F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20698_()
                    .m_20712_(new ResourceLocation("chaotic_spells", "rude_buster").toString()));

    /**
     * Built with the same chain and values as RUDE_BUSTER except the m_20699_ pair, 1.4F twice
     * instead of 1.25F.
     */
    public static final RegistryObject<EntityType<XSlashProjectile>> X_SLASH = ENTITIES.register("x_slash",
            () -> EntityType.Builder.<XSlashProjectile>m_20704_(XSlashProjectile::new, MobCategory.MISC)
                    .m_20699_(1.4F, 1.4F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20698_()
                    .m_20712_(new ResourceLocation("chaotic_spells", "x_slash").toString()));

    /**
     * From this entry on, the m_20712_ string is a literal rather than built with
     * ResourceLocation. The integer given to m_20702_ varies per type: 16 for the two projectiles,
     * 24 here and for PIROUETTE_BIRD, 32 for GASTER_BLASTER and FLUFFY_GUARD, 48 for
     * BONE_INDICATOR and DELTARUNE_VISUAL.
     */
    public static final RegistryObject<EntityType<SansBoneEntity>> SANS_BONE = ENTITIES.register("sans_bone",
            () -> EntityType.Builder.<SansBoneEntity>m_20704_(SansBoneEntity::new, MobCategory.MISC)
                    .m_20699_(0.28F, 1.05F)
                    .m_20702_(24)
                    .m_20717_(1)
                    .m_20698_()
                    .m_20712_("chaotic_spells:sans_bone"));

    public static final RegistryObject<EntityType<GasterBlasterEntity>> GASTER_BLASTER = ENTITIES.register("gaster_blaster",
            () -> EntityType.Builder.<GasterBlasterEntity>m_20704_(GasterBlasterEntity::new, MobCategory.MISC)
                    .m_20699_(2.4F, 2.4F)
                    .m_20702_(32)
                    .m_20717_(1)
                    .m_20698_()
                    .m_20712_("chaotic_spells:gaster_blaster"));

    /**
     * The m_20699_ pair is 1.7F and 0.08F, the only pair here whose two values differ by this
     * much.
     */
    public static final RegistryObject<EntityType<BoneIndicatorEntity>> BONE_INDICATOR = ENTITIES.register("bone_indicator",
            () -> EntityType.Builder.<BoneIndicatorEntity>m_20704_(BoneIndicatorEntity::new, MobCategory.MISC)
                    .m_20699_(1.7F, 0.08F)
                    .m_20702_(48)
                    .m_20717_(1)
                    .m_20698_()
                    .m_20712_("chaotic_spells:bone_indicator"));

    public static final RegistryObject<EntityType<FluffyGuardEntity>> FLUFFY_GUARD = ENTITIES.register("fluffy_guard",
            () -> EntityType.Builder.<FluffyGuardEntity>m_20704_(FluffyGuardEntity::new, MobCategory.MISC)
                    .m_20699_(0.85F, 0.85F)
                    .m_20702_(32)
                    .m_20717_(1)
                    .m_20698_()
                    .m_20712_("chaotic_spells:fluffy_guard"));

    public static final RegistryObject<EntityType<PirouetteBirdEntity>> PIROUETTE_BIRD = ENTITIES.register("pirouette_bird",
            () -> EntityType.Builder.<PirouetteBirdEntity>m_20704_(PirouetteBirdEntity::new, MobCategory.MISC)
                    .m_20699_(0.45F, 0.45F)
                    .m_20702_(24)
                    .m_20717_(1)
                    .m_20698_()
                    .m_20712_("chaotic_spells:pirouette_bird"));

    /**
     * The registry name "deltarune_spell_visual" does not follow the field name DELTARUNE_VISUAL,
     * so lookups by id must use the longer string.
     */
    public static final RegistryObject<EntityType<DeltaruneSpellVisualEntity>> DELTARUNE_VISUAL = ENTITIES.register("deltarune_spell_visual",
            () -> EntityType.Builder.<DeltaruneSpellVisualEntity>m_20704_(DeltaruneSpellVisualEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(48)
                    .m_20717_(1)
                    .m_20698_()
                    .m_20712_("chaotic_spells:deltarune_spell_visual"));

    /**
     * Call once during mod setup, with the mod event bus, before any field's get() is used.
     */
    public static void register(IEventBus eventBus) {
        ENTITIES.register(eventBus);
    }

}
