/*
 * Declares the entity types for the summoned Relicron creatures as RegistryObject fields, each
 * created through one generic helper that queues a deferred builder on ExampleMod.ENTITY_TYPES.
 * Registration happens when the class is initialised, which bootstrap triggers; the entity types
 * themselves are only built later, when that register supplies them.
 */
package com.example.chaotic_world_content.relicron;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.relicron.RelicronSummonedEntities.SummonedCorpse;
import com.example.chaotic_world_content.relicron.RelicronSummonedEntities.SummonedCorpseVillager;
import com.example.chaotic_world_content.relicron.RelicronSummonedEntities.SummonedCorpseWarlock;
import com.example.chaotic_world_content.relicron.RelicronSummonedEntities.SummonedImmortalArcher;
import com.example.chaotic_world_content.relicron.RelicronSummonedEntities.SummonedImmortalKnight;
import com.example.chaotic_world_content.relicron.RelicronSummonedEntities.SummonedImmortalMage;
import com.example.chaotic_world_content.relicron.RelicronSummonedEntities.SummonedImmortalSkeleton;
import com.example.chaotic_world_content.relicron.RelicronSummonedEntities.SummonedImmortalWarrior;
import com.example.chaotic_world_content.relicron.RelicronSummonedEntities.SummonedRelicEarthshaker;
import com.example.chaotic_world_content.relicron.RelicronSummonedEntities.SummonedRelicObserver;
import com.example.chaotic_world_content.relicron.RelicronSummonedEntities.SummonedRelicRipper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.RegistryObject;

public final class RelicronSummonRegistry {
    /**
     * Arguments are registry name, entity constructor, width, height, the range value given to the
     * builder, and whether the type is made fire immune.
     */
    public static final RegistryObject<EntityType<SummonedCorpse>> SUMMONED_CORPSE = register("summoned_corpse", SummonedCorpse::new, 0.6F, 1.95F, 8, false);
    public static final RegistryObject<EntityType<SummonedCorpseVillager>> SUMMONED_CORPSE_VILLAGER = register("summoned_corpse_villager", SummonedCorpseVillager::new, 0.6F, 1.95F, 8, false);
    /**
     * The corpse warlock is the only summon registered with fireImmune set.
     */
    public static final RegistryObject<EntityType<SummonedCorpseWarlock>> SUMMONED_CORPSE_WARLOCK = register("summoned_corpse_warlock", SummonedCorpseWarlock::new, 0.7F, 2.2F, 8, true);
    public static final RegistryObject<EntityType<SummonedImmortalSkeleton>> SUMMONED_IMMORTAL_SKELETON = register("summoned_immortal_skeleton", SummonedImmortalSkeleton::new, 0.6F, 2.2F, 8, false);
    public static final RegistryObject<EntityType<SummonedImmortalArcher>> SUMMONED_IMMORTAL_ARCHER = register("summoned_immortal_archer", SummonedImmortalArcher::new, 0.6F, 2.2F, 8, false);
    public static final RegistryObject<EntityType<SummonedImmortalKnight>> SUMMONED_IMMORTAL_KNIGHT = register("summoned_immortal_knight", SummonedImmortalKnight::new, 0.6F, 2.2F, 8, false);
    public static final RegistryObject<EntityType<SummonedImmortalMage>> SUMMONED_IMMORTAL_MAGE = register("summoned_immortal_mage", SummonedImmortalMage::new, 0.6F, 2.2F, 8, false);
    public static final RegistryObject<EntityType<SummonedImmortalWarrior>> SUMMONED_IMMORTAL_WARRIOR = register("summoned_immortal_warrior", SummonedImmortalWarrior::new, 0.6F, 2.2F, 8, false);
    /**
     * The relic observer alone passes 6 as the range value; every other type passes 8.
     */
    public static final RegistryObject<EntityType<SummonedRelicObserver>> SUMMONED_RELIC_OBSERVER = register("summoned_relic_observer", SummonedRelicObserver::new, 1.0F, 1.8F, 6, false);
    public static final RegistryObject<EntityType<SummonedRelicRipper>> SUMMONED_RELIC_RIPPER = register("summoned_relic_ripper", SummonedRelicRipper::new, 1.45F, 2.4995F, 8, false);
    /**
     * The largest hitbox here, 1.95 wide by 3.45 tall.
     */
    public static final RegistryObject<EntityType<SummonedRelicEarthshaker>> SUMMONED_RELIC_EARTHSHAKER = register("summoned_relic_earthshaker", SummonedRelicEarthshaker::new, 1.95F, 3.45F, 8, false);

    /**
     * Private so the class serves only as a holder of static fields.
     */
    private RelicronSummonRegistry() {
    }

    public static void bootstrap() {
        // Calling this loads the class, which registers the entity types above through ExampleMod.ENTITY_TYPES.
    }

    /**
     * Nothing is built at call time: the lambda runs only when ExampleMod.ENTITY_TYPES invokes its
     * supplier. Every type uses MobCategory.MONSTER.
     */
    private static <T extends Mob> RegistryObject<EntityType<T>> register(String name, EntityType.EntityFactory<T> factory,
                                                                          float width, float height, int range, boolean fireImmune) {
        return ExampleMod.ENTITY_TYPES.register(name, () -> {
            EntityType.Builder<T> builder = EntityType.Builder.m_20704_(factory, MobCategory.MONSTER)
                    .m_20699_(width, height)
                    .m_20702_(range);
            // The fire-immune call is applied only when the flag is true, before the type is
            // built.
            if (fireImmune) builder.m_20719_();
            // The build string is the name under the chaotic_spells namespace, e.g.
            // "chaotic_spells:summoned_corpse".
            return builder.m_20712_(new ResourceLocation("chaotic_spells", name).toString());
        });
    }
}
