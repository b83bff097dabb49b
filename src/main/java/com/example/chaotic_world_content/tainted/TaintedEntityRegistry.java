/*
 * Declares the mod's tainted projectile and summoned-mob entity types as deferred registrations on
 * the shared entity register, each under the chaotic_spells namespace. Projectiles go through
 * registerEntity, which files them as miscellaneous and updates them every tick. Mobs go through
 * registerMob, which files them as monsters with the builder's default update rate. Each entry
 * passes, in order, the registry name, constructor, hitbox width and height, client tracking range
 * and fire immunity.
 */
package com.example.chaotic_world_content.tainted;

import com.example.chaotic_world_content.ExampleMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.RegistryObject;

public final class TaintedEntityRegistry {
    /**
     * Small cubic hitbox, and fire-immune like the tractor beam, unlike every mob entry below.
     */
    public static final RegistryObject<EntityType<TaintedFlamingSkullEntity>> FLAMING_SKULL = registerEntity(
            "tainted_flaming_skull",
            TaintedFlamingSkullEntity::new,
            0.45F,
            0.45F,
            10,
            true);

    /**
     * Thinnest hitbox in this registry and the longest tracking range, 12.
     */
    public static final RegistryObject<EntityType<TaintedTractorBeamEntity>> TRACTOR_BEAM = registerEntity(
            "tainted_tractor_beam",
            TaintedTractorBeamEntity::new,
            0.25F,
            0.25F,
            12,
            true);

    /**
     * Tall, wide hitbox of 1.2 by 3.0; only the withered symbiont below is taller.
     */
    public static final RegistryObject<EntityType<TaintedSummonedEntities.SummonedTentacle>> SUMMONED_TENTACLE = registerMob(
            "summoned_tentacle",
            TaintedSummonedEntities.SummonedTentacle::new,
            1.2F,
            3.0F,
            10,
            false);

    public static final RegistryObject<EntityType<TaintedSummonedEntities.SummonedSickenedSkeleton>> SUMMONED_SICKENED_SKELETON = registerMob(
            "summoned_sickened_skeleton",
            TaintedSummonedEntities.SummonedSickenedSkeleton::new,
            0.6F,
            1.99F,
            8,
            false);

    public static final RegistryObject<EntityType<TaintedSummonedEntities.SummonedSickenedCreeper>> SUMMONED_SICKENED_CREEPER = registerMob(
            "summoned_sickened_creeper",
            TaintedSummonedEntities.SummonedSickenedCreeper::new,
            0.6F,
            1.7F,
            8,
            false);

    /**
     * The only entry wider than it is tall, 0.9 by 0.5.
     */
    public static final RegistryObject<EntityType<TaintedSummonedEntities.SummonedSickenedPhantom>> SUMMONED_SICKENED_PHANTOM = registerMob(
            "summoned_sickened_phantom",
            TaintedSummonedEntities.SummonedSickenedPhantom::new,
            0.9F,
            0.5F,
            10,
            false);

    public static final RegistryObject<EntityType<TaintedSummonedEntities.SummonedSickenedPillager>> SUMMONED_SICKENED_PILLAGER = registerMob(
            "summoned_sickened_pillager",
            TaintedSummonedEntities.SummonedSickenedPillager::new,
            0.6F,
            1.95F,
            8,
            false);

    public static final RegistryObject<EntityType<TaintedSummonedEntities.SummonedSickenedVindicator>> SUMMONED_SICKENED_VINDICATOR = registerMob(
            "summoned_sickened_vindicator",
            TaintedSummonedEntities.SummonedSickenedVindicator::new,
            0.6F,
            1.95F,
            8,
            false);

    public static final RegistryObject<EntityType<TaintedSummonedEntities.SummonedWitheredSymbiont>> SUMMONED_WITHERED_SYMBIONT = registerMob(
            "summoned_withered_symbiont",
            TaintedSummonedEntities.SummonedWitheredSymbiont::new,
            1.0F,
            3.2F,
            10,
            false);

    private TaintedEntityRegistry() {
    }

    /**
     * Has no body: calling it forces this class to load, which runs the static initialisers above
     * and so queues every registration.
     */
    public static void bootstrap() {
    }

    private static <T extends Entity> RegistryObject<EntityType<T>> registerEntity(
            String name,
            EntityType.EntityFactory<T> factory,
            float width,
            float height,
            int range,
            boolean fireImmune) {
        // The supplier runs when the register fires, not at this call, so the returned object
        // holds no type until then.
        return ExampleMod.ENTITY_TYPES.register(name, () -> {
            // An update interval of 1 sends position updates every tick.
            EntityType.Builder<T> builder = EntityType.Builder.m_20704_(factory, MobCategory.MISC)
                    .m_20699_(width, height)
                    .m_20702_(range)
                    .m_20717_(1);

            if (fireImmune) {
                builder.m_20719_();
            }

            // The string passed to build matches the registry key, for example
            // chaotic_spells:tainted_flaming_skull.
            return builder.m_20712_(new ResourceLocation("chaotic_spells", name).toString());
        });
    }

    /**
     * Same as registerEntity except for the monster category and no explicit update interval; the
     * Mob bound limits it to mob classes.
     */
    private static <T extends Mob> RegistryObject<EntityType<T>> registerMob(
            String name,
            EntityType.EntityFactory<T> factory,
            float width,
            float height,
            int range,
            boolean fireImmune) {
        return ExampleMod.ENTITY_TYPES.register(name, () -> {
            EntityType.Builder<T> builder = EntityType.Builder.m_20704_(factory, MobCategory.MONSTER)
                    .m_20699_(width, height)
                    .m_20702_(range);

            if (fireImmune) {
                builder.m_20719_();
            }

            return builder.m_20712_(new ResourceLocation("chaotic_spells", name).toString());
        });
    }
}
