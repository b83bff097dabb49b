/*
 * Declares the boss encounter's deferred registry entries: five entity types in
 * ExampleMod.ENTITY_TYPES, seven items and a music disc in the local item register, and eleven
 * sounds in the local sound register. Items refer to entity types and sounds only through
 * RegistryObject handles inside supplier lambdas, so nothing is built until the registers fire.
 * register(bus) must run on the mod event bus before the registry events, or the local items and
 * sounds never exist. Every registry name, sound id and entity builder name uses the
 * "chaotic_spells" namespace.
 */
package com.example.chaotic_world_content.spamton;

import com.example.chaotic_world_content.ExampleMod;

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

public final class SpamtonNeoRegistry {
    private SpamtonNeoRegistry() {
    }

    /**
     * Items and sounds use this class's own registers under "chaotic_spells", and register(bus)
     * attaches only these two. The entity types below go through ExampleMod.ENTITY_TYPES instead.
     */
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "chaotic_spells");
    private static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "chaotic_spells");

    /**
     * The boss and RUSTY_MECHANISM are built with the same 1.8 by 4.65 size. Each builder gets the
     * full "chaotic_spells:<name>" string from id(...).
     */
    public static final RegistryObject<EntityType<SpamtonNeoEntity>> SPAMTON_NEO = ExampleMod.ENTITY_TYPES.register(
            "spamton_neo",
            () -> EntityType.Builder.<SpamtonNeoEntity>m_20704_(SpamtonNeoEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.8F, 4.65F)
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_(id("spamton_neo").toString())
    );
    /**
     * The attack and string builders call m_20716_ where the boss, weak point and rusty mechanism
     * builders call m_20719_; otherwise all five chains differ only in class, category and size.
     */
    public static final RegistryObject<EntityType<SpamtonNeoAttackEntity>> SPAMTON_NEO_ATTACK =
            ExampleMod.ENTITY_TYPES.register(
                    "spamton_neo_attack",
                    () -> EntityType.Builder.<SpamtonNeoAttackEntity>m_20704_(SpamtonNeoAttackEntity::new, MobCategory.MISC)
                            .m_20699_(0.6F, 0.6F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20716_()
                            .m_20712_(id("spamton_neo_attack").toString())
            );
    /**
     * The registered 3.35 by 3.55 size matches the FACE size returned by
     * SpamtonNeoWeakPointEntity.m_6972_, which returns 1.18 by 1.18 for HEART instead.
     */
    public static final RegistryObject<EntityType<SpamtonNeoWeakPointEntity>> SPAMTON_NEO_WEAK_POINT =
            ExampleMod.ENTITY_TYPES.register(
                    "spamton_neo_weak_point",
                    () -> EntityType.Builder.<SpamtonNeoWeakPointEntity>m_20704_(SpamtonNeoWeakPointEntity::new, MobCategory.MISC)
                            .m_20699_(3.35F, 3.55F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20719_()
                            .m_20712_(id("spamton_neo_weak_point").toString())
            );
    public static final RegistryObject<EntityType<SpamtonNeoStringEntity>> SPAMTON_NEO_STRING =
            ExampleMod.ENTITY_TYPES.register(
                    "spamton_neo_string",
                    () -> EntityType.Builder.<SpamtonNeoStringEntity>m_20704_(SpamtonNeoStringEntity::new, MobCategory.MISC)
                            .m_20699_(0.36F, 1.55F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20716_()
                            .m_20712_(id("spamton_neo_string").toString())
            );
    public static final RegistryObject<EntityType<RustyMechanismEntity>> RUSTY_MECHANISM =
            ExampleMod.ENTITY_TYPES.register(
                    "rusty_mechanism",
                    () -> EntityType.Builder.<RustyMechanismEntity>m_20704_(RustyMechanismEntity::new, MobCategory.MISC)
                            .m_20699_(1.8F, 4.65F)
                            .m_20702_(64)
                            .m_20717_(1)
                            .m_20719_()
                            .m_20712_(id("rusty_mechanism").toString())
            );

    /**
     * ForgeSpawnEggItem receives the RegistryObject itself as a supplier, so the entity type is
     * resolved only when the egg needs it rather than while items are registering; the two hex
     * values are the egg's base and spot colours.
     */
    public static final RegistryObject<Item> SPAMTON_NEO_SPAWN_EGG =
            ITEMS.register("spamton_neo_spawn_egg", () -> new ForgeSpawnEggItem(
                    SPAMTON_NEO, 0xE23DAF, 0xFFF13B, new Item.Properties()));
    public static final RegistryObject<Item> RUSTY_MECHANISM_SPAWN_EGG =
            ITEMS.register("rusty_mechanism_spawn_egg", () -> new ForgeSpawnEggItem(
                    RUSTY_MECHANISM, 0x332638, 0x5B6344, new Item.Properties()));
    public static final RegistryObject<Item> DEAL_MAKER =
            ITEMS.register("deal_maker", () -> new DealmakerItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    /**
     * Both lore items pass their tooltip key as a plain string under the same "chaotic_spells"
     * namespace.
     */
    public static final RegistryObject<Item> EMPTY_DISC =
            ITEMS.register("empty_disc", () -> new SpamtonLoreItem(
                    new Item.Properties().m_41487_(16), "tooltip.chaotic_spells.empty_disc"));
    public static final RegistryObject<Item> LOADED_DISC =
            ITEMS.register("loaded_disc", () -> new SpamtonLoreItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), "tooltip.chaotic_spells.loaded_disc"));
    public static final RegistryObject<Item> NEO_CANNON =
            ITEMS.register("neo_cannon", () -> new NeoCannonItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> NEO_BODY =
            ITEMS.register("neo_body", () -> new NeoBodyItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * Each sound is registered as "spamton_neo_music", with dots turned into underscores. Its
     * SoundEvent id keeps the dotted "chaotic_spells:spamton_neo.music", so the sound definitions must
     * use the dotted form.
     */
    public static final RegistryObject<SoundEvent> MUSIC = sound("spamton_neo.music");
    public static final RegistryObject<SoundEvent> LAUGH = sound("spamton_neo.laugh");
    public static final RegistryObject<SoundEvent> PHONE = sound("spamton_neo.phone");
    public static final RegistryObject<SoundEvent> CANNON = sound("spamton_neo.cannon");
    public static final RegistryObject<SoundEvent> SHOT = sound("spamton_neo.shot");
    public static final RegistryObject<SoundEvent> PIPIS = sound("spamton_neo.pipis");
    public static final RegistryObject<SoundEvent> EXPLOSION = sound("spamton_neo.explosion");
    public static final RegistryObject<SoundEvent> HURT = sound("spamton_neo.hurt");
    public static final RegistryObject<SoundEvent> DEATH = sound("spamton_neo.death");
    public static final RegistryObject<SoundEvent> POWER = sound("spamton_neo.power");
    public static final RegistryObject<SoundEvent> RESISTANCE = sound("spamton_neo.resistance");

    /**
     * Forge's RecordItem takes the comparator output, a sound supplier, properties and a length in
     * ticks; 2812 ticks is 140.6 seconds at 20 ticks per second, and MUSIC is passed unresolved.
     */
    public static final RegistryObject<Item> MUSIC_DISC_BIG_SHOT = ITEMS.register(
            "music_disc_big_shot",
            () -> new RecordItem(15, MUSIC, new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC), 2812));

    /**
     * Call once during mod construction with the mod event bus; registering a DeferredRegister
     * after its registry event has fired leaves its entries unfilled.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        SOUNDS.register(bus);
    }

    /**
     * For example, "spamton_neo.pipis" becomes registry name "spamton_neo_pipis", while the
     * SoundEvent is created lazily inside the supplier from id("spamton_neo.pipis").
     */
    private static RegistryObject<SoundEvent> sound(String path) {
        return SOUNDS.register(path.replace('.', '_'),
                () -> SoundEvent.m_262824_(id(path)));
    }

    /**
     * The namespace literal here must stay equal to the one given to ITEMS and SOUNDS, or sound
     * ids and entity builder names would point at a different namespace than their registry
     * entries.
     */
    private static ResourceLocation id(String path) {
        return new ResourceLocation("chaotic_spells", path);
    }
}
