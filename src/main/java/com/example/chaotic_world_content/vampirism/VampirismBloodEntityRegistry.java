/*
 * Creates deferred entity-type registrations through ExampleMod.ENTITY_TYPES for three spell
 * entities and one mob, each with its hitbox size and tracking range. The two helpers differ in
 * category, MISC versus CREATURE, and only the first sets an update interval.
 */
package com.example.chaotic_world_content.vampirism;

import com.example.chaotic_world_content.ExampleMod;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the blood spell entities and the summoned vampire under the chaotic_spells namespace.
 */
public final class VampirismBloodEntityRegistry {
    /**
     * Sizes are width then height, and the last argument is the client tracking range passed to
     * the builder. For example, the tendril is a 0.25 by 0.25 box with range 16.
     */
    public static final RegistryObject<EntityType<BloodAltarEntity>> BLOOD_ALTAR =
            entity("blood_altar", BloodAltarEntity::new, 1.15F, 1.45F, 10);
    public static final RegistryObject<EntityType<BloodScytheEntity>> BLOOD_SCYTHE =
            entity("blood_scythe", BloodScytheEntity::new, 1.0F, 1.0F, 12);
    public static final RegistryObject<EntityType<BloodTendrilEntity>> BLOOD_TENDRIL =
            entity("blood_tendril", BloodTendrilEntity::new, 0.25F, 0.25F, 16);
    public static final RegistryObject<EntityType<SummonedVampireEntity>> SUMMONED_VAMPIRE =
            mob("summoned_vampire_underling", SummonedVampireEntity::new, 0.6F, 1.95F, 10);

    private VampirismBloodEntityRegistry() {}

    /**
     * Has an empty body. Calling it loads this class, which runs the static registrations above.
     */
    public static void bootstrap() {
    }

    /**
     * Non-living spell entities use category MISC with the given range and an update interval of
     * 1. The type id is "chaotic_spells:" followed by id.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> entity(String id,
            EntityType.EntityFactory<T> factory, float width, float height, int range) {
        return ExampleMod.ENTITY_TYPES.register(id,
                () -> EntityType.Builder.m_20704_(factory, MobCategory.MISC).m_20699_(width, height)
                        .m_20702_(range).m_20717_(1).m_20712_(new ResourceLocation("chaotic_spells", id).toString()));
    }

    private static <T extends Mob> RegistryObject<EntityType<T>> mob(String id,
            EntityType.EntityFactory<T> factory, float width, float height, int range) {
        // Unlike entity(), this sets no update interval, so the builder's default applies. The id
        // is built the same way.
        return ExampleMod.ENTITY_TYPES.register(id,
                () -> EntityType.Builder.m_20704_(factory, MobCategory.CREATURE).m_20699_(width, height)
                        .m_20702_(range).m_20712_(new ResourceLocation("chaotic_spells", id).toString()));
    }
}
