// Stand-in for Roaring's RoaringModEntities (not the real class): only the members this mod calls.
package net.mcreator.roaring.init;

import net.mcreator.roaring.entity.BetweenQuickSlashNorthToNorthWestEntity;
import net.mcreator.roaring.entity.BetweenQuickSlashNorthwestToWestEntity;
import net.mcreator.roaring.entity.BetweenQuickSlashSouthwestToSouthEntity;
import net.mcreator.roaring.entity.BetweenQuickSlashWestToSouthwestEntity;
import net.mcreator.roaring.entity.BulletEntity;
import net.mcreator.roaring.entity.DarkCrystalEntity;
import net.mcreator.roaring.entity.DarkPrismEntity;
import net.mcreator.roaring.entity.DarknessFountainEntity;
import net.mcreator.roaring.entity.FountainEntity;
import net.mcreator.roaring.entity.NorthToSouthQuickSlashEntity;
import net.mcreator.roaring.entity.NorthToSouthSlashEntity;
import net.mcreator.roaring.entity.NortheastToSouthwestQuickslashEntity;
import net.mcreator.roaring.entity.NortheastToSouthwestSlashEntity;
import net.mcreator.roaring.entity.NorthwestToSoutheastQuickSlashEntity;
import net.mcreator.roaring.entity.NorthwestToSoutheastSlashEntity;
import net.mcreator.roaring.entity.PrismEntity;
import net.mcreator.roaring.entity.RoaringBladeEastEntity;
import net.mcreator.roaring.entity.RoaringBladeEntity;
import net.mcreator.roaring.entity.RoaringBladeNorthEntity;
import net.mcreator.roaring.entity.RoaringBladeNortheastEntity;
import net.mcreator.roaring.entity.RoaringBladeNorthwestEntity;
import net.mcreator.roaring.entity.RoaringBladeSoutheastEntity;
import net.mcreator.roaring.entity.RoaringBladeSouthwestEntity;
import net.mcreator.roaring.entity.RoaringBladeWestEntity;
import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.RoaringKnightIntroEntity;
import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.entity.StarCrystalEntity;
import net.mcreator.roaring.entity.StarShardEntity;
import net.mcreator.roaring.entity.WestToEastQuickSlashEntity;
import net.mcreator.roaring.entity.WestToEastSlashEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers each entity type under the roaring namespace with only a factory and a category,
 * leaving size, tracking range and every other builder setting at the builder's defaults; the
 * shade and knight are MONSTER and the rest MISC. Under Forge, none of these types exist until
 * REGISTRY is registered on a mod event bus, which this class does not do itself.
 */
public class RoaringModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "roaring");

    public static final RegistryObject<EntityType<BulletEntity>> BULLET = REGISTRY.register("bullet",
            () -> EntityType.Builder.<BulletEntity>m_20704_(BulletEntity::new, MobCategory.MISC).m_20712_("roaring:bullet"));
    /**
     * The registry id is dark_fountain, not darkness_fountain as the field name reads, so lookups
     * by id must use dark_fountain.
     */
    public static final RegistryObject<EntityType<DarknessFountainEntity>> DARKNESS_FOUNTAIN = REGISTRY.register("dark_fountain",
            () -> EntityType.Builder.<DarknessFountainEntity>m_20704_(DarknessFountainEntity::new, MobCategory.MISC).m_20712_("roaring:dark_fountain"));
    public static final RegistryObject<EntityType<DarkCrystalEntity>> DARK_CRYSTAL = REGISTRY.register("dark_crystal",
            () -> EntityType.Builder.<DarkCrystalEntity>m_20704_(DarkCrystalEntity::new, MobCategory.MISC).m_20712_("roaring:dark_crystal"));
    public static final RegistryObject<EntityType<DarkPrismEntity>> DARK_PRISM = REGISTRY.register("dark_prism",
            () -> EntityType.Builder.<DarkPrismEntity>m_20704_(DarkPrismEntity::new, MobCategory.MISC).m_20712_("roaring:dark_prism"));
    public static final RegistryObject<EntityType<FountainEntity>> FOUNTAIN = REGISTRY.register("fountain",
            () -> EntityType.Builder.<FountainEntity>m_20704_(FountainEntity::new, MobCategory.MISC).m_20712_("roaring:fountain"));
    public static final RegistryObject<EntityType<PrismEntity>> PRISM = REGISTRY.register("prism",
            () -> EntityType.Builder.<PrismEntity>m_20704_(PrismEntity::new, MobCategory.MISC).m_20712_("roaring:prism"));
    public static final RegistryObject<EntityType<ShadeEntity>> SHADE = REGISTRY.register("shade",
            () -> EntityType.Builder.<ShadeEntity>m_20704_(ShadeEntity::new, MobCategory.MONSTER).m_20712_("roaring:shade"));
    public static final RegistryObject<EntityType<StarShardEntity>> STAR_SHARD = REGISTRY.register("star_shard",
            () -> EntityType.Builder.<StarShardEntity>m_20704_(StarShardEntity::new, MobCategory.MISC).m_20712_("roaring:star_shard"));
    public static final RegistryObject<EntityType<StarCrystalEntity>> STAR_CRYSTAL = REGISTRY.register("star_crystal",
            () -> EntityType.Builder.<StarCrystalEntity>m_20704_(StarCrystalEntity::new, MobCategory.MISC).m_20712_("roaring:star_crystal"));
    public static final RegistryObject<EntityType<RoaringKnightIntroEntity>> ROARING_KNIGHT_INTRO = REGISTRY.register("roaring_knight_intro",
            () -> EntityType.Builder.<RoaringKnightIntroEntity>m_20704_(RoaringKnightIntroEntity::new, MobCategory.MISC).m_20712_("roaring:roaring_knight_intro"));
    public static final RegistryObject<EntityType<RoaringBladeEntity>> ROARING_BLADE = REGISTRY.register("roaring_blade",
            () -> EntityType.Builder.<RoaringBladeEntity>m_20704_(RoaringBladeEntity::new, MobCategory.MISC).m_20712_("roaring:roaring_blade"));
    public static final RegistryObject<EntityType<RoaringBladeNorthEntity>> ROARING_BLADE_NORTH = REGISTRY.register("roaring_blade_north",
            () -> EntityType.Builder.<RoaringBladeNorthEntity>m_20704_(RoaringBladeNorthEntity::new, MobCategory.MISC).m_20712_("roaring:roaring_blade_north"));
    public static final RegistryObject<EntityType<RoaringBladeEastEntity>> ROARING_BLADE_EAST = REGISTRY.register("roaring_blade_east",
            () -> EntityType.Builder.<RoaringBladeEastEntity>m_20704_(RoaringBladeEastEntity::new, MobCategory.MISC).m_20712_("roaring:roaring_blade_east"));
    public static final RegistryObject<EntityType<RoaringBladeWestEntity>> ROARING_BLADE_WEST = REGISTRY.register("roaring_blade_west",
            () -> EntityType.Builder.<RoaringBladeWestEntity>m_20704_(RoaringBladeWestEntity::new, MobCategory.MISC).m_20712_("roaring:roaring_blade_west"));
    public static final RegistryObject<EntityType<RoaringBladeNortheastEntity>> ROARING_BLADE_NORTHEAST = REGISTRY.register("roaring_blade_northeast",
            () -> EntityType.Builder.<RoaringBladeNortheastEntity>m_20704_(RoaringBladeNortheastEntity::new, MobCategory.MISC).m_20712_("roaring:roaring_blade_northeast"));
    public static final RegistryObject<EntityType<RoaringBladeNorthwestEntity>> ROARING_BLADE_NORTHWEST = REGISTRY.register("roaring_blade_northwest",
            () -> EntityType.Builder.<RoaringBladeNorthwestEntity>m_20704_(RoaringBladeNorthwestEntity::new, MobCategory.MISC).m_20712_("roaring:roaring_blade_northwest"));
    public static final RegistryObject<EntityType<RoaringBladeSoutheastEntity>> ROARING_BLADE_SOUTHEAST = REGISTRY.register("roaring_blade_southeast",
            () -> EntityType.Builder.<RoaringBladeSoutheastEntity>m_20704_(RoaringBladeSoutheastEntity::new, MobCategory.MISC).m_20712_("roaring:roaring_blade_southeast"));
    public static final RegistryObject<EntityType<RoaringBladeSouthwestEntity>> ROARING_BLADE_SOUTHWEST = REGISTRY.register("roaring_blade_southwest",
            () -> EntityType.Builder.<RoaringBladeSouthwestEntity>m_20704_(RoaringBladeSouthwestEntity::new, MobCategory.MISC).m_20712_("roaring:roaring_blade_southwest"));
    public static final RegistryObject<EntityType<NorthToSouthSlashEntity>> NORTH_TO_SOUTH_SLASH = REGISTRY.register("north_to_south_slash",
            () -> EntityType.Builder.<NorthToSouthSlashEntity>m_20704_(NorthToSouthSlashEntity::new, MobCategory.MISC).m_20712_("roaring:north_to_south_slash"));
    public static final RegistryObject<EntityType<WestToEastSlashEntity>> WEST_TO_EAST_SLASH = REGISTRY.register("west_to_east_slash",
            () -> EntityType.Builder.<WestToEastSlashEntity>m_20704_(WestToEastSlashEntity::new, MobCategory.MISC).m_20712_("roaring:west_to_east_slash"));
    public static final RegistryObject<EntityType<NorthwestToSoutheastSlashEntity>> NORTHWEST_TO_SOUTHEAST_SLASH = REGISTRY.register("northwest_to_southeast_slash",
            () -> EntityType.Builder.<NorthwestToSoutheastSlashEntity>m_20704_(NorthwestToSoutheastSlashEntity::new, MobCategory.MISC).m_20712_("roaring:northwest_to_southeast_slash"));
    public static final RegistryObject<EntityType<NortheastToSouthwestSlashEntity>> NORTHEAST_TO_SOUTHWEST_SLASH = REGISTRY.register("northeast_to_southwest_slash",
            () -> EntityType.Builder.<NortheastToSouthwestSlashEntity>m_20704_(NortheastToSouthwestSlashEntity::new, MobCategory.MISC).m_20712_("roaring:northeast_to_southwest_slash"));
    public static final RegistryObject<EntityType<NorthToSouthQuickSlashEntity>> NORTH_TO_SOUTH_QUICK_SLASH = REGISTRY.register("north_to_south_quick_slash",
            () -> EntityType.Builder.<NorthToSouthQuickSlashEntity>m_20704_(NorthToSouthQuickSlashEntity::new, MobCategory.MISC).m_20712_("roaring:north_to_south_quick_slash"));
    public static final RegistryObject<EntityType<WestToEastQuickSlashEntity>> WEST_TO_EAST_QUICK_SLASH = REGISTRY.register("west_to_east_quick_slash",
            () -> EntityType.Builder.<WestToEastQuickSlashEntity>m_20704_(WestToEastQuickSlashEntity::new, MobCategory.MISC).m_20712_("roaring:west_to_east_quick_slash"));
    public static final RegistryObject<EntityType<NorthwestToSoutheastQuickSlashEntity>> NORTHWEST_TO_SOUTHEAST_QUICK_SLASH = REGISTRY.register("northwest_to_southeast_quick_slash",
            () -> EntityType.Builder.<NorthwestToSoutheastQuickSlashEntity>m_20704_(NorthwestToSoutheastQuickSlashEntity::new, MobCategory.MISC).m_20712_("roaring:northwest_to_southeast_quick_slash"));
    /**
     * The id spells quickslash as one word, unlike the other quick slash ids, so lookups by id
     * must match this spelling.
     */
    public static final RegistryObject<EntityType<NortheastToSouthwestQuickslashEntity>> NORTHEAST_TO_SOUTHWEST_QUICKSLASH = REGISTRY.register("northeast_to_southwest_quickslash",
            () -> EntityType.Builder.<NortheastToSouthwestQuickslashEntity>m_20704_(NortheastToSouthwestQuickslashEntity::new, MobCategory.MISC).m_20712_("roaring:northeast_to_southwest_quickslash"));
    public static final RegistryObject<EntityType<BetweenQuickSlashNorthToNorthWestEntity>> BETWEEN_QUICK_SLASH_NORTH_TO_NORTH_WEST = REGISTRY.register("between_quick_slash_north_to_north_west",
            () -> EntityType.Builder.<BetweenQuickSlashNorthToNorthWestEntity>m_20704_(BetweenQuickSlashNorthToNorthWestEntity::new, MobCategory.MISC).m_20712_("roaring:between_quick_slash_north_to_north_west"));
    public static final RegistryObject<EntityType<BetweenQuickSlashNorthwestToWestEntity>> BETWEEN_QUICK_SLASH_NORTHWEST_TO_WEST = REGISTRY.register("between_quick_slash_northwest_to_west",
            () -> EntityType.Builder.<BetweenQuickSlashNorthwestToWestEntity>m_20704_(BetweenQuickSlashNorthwestToWestEntity::new, MobCategory.MISC).m_20712_("roaring:between_quick_slash_northwest_to_west"));
    public static final RegistryObject<EntityType<BetweenQuickSlashWestToSouthwestEntity>> BETWEEN_QUICK_SLASH_WEST_TO_SOUTHWEST = REGISTRY.register("between_quick_slash_west_to_southwest",
            () -> EntityType.Builder.<BetweenQuickSlashWestToSouthwestEntity>m_20704_(BetweenQuickSlashWestToSouthwestEntity::new, MobCategory.MISC).m_20712_("roaring:between_quick_slash_west_to_southwest"));
    public static final RegistryObject<EntityType<BetweenQuickSlashSouthwestToSouthEntity>> BETWEEN_QUICK_SLASH_SOUTHWEST_TO_SOUTH = REGISTRY.register("between_quick_slash_southwest_to_south",
            () -> EntityType.Builder.<BetweenQuickSlashSouthwestToSouthEntity>m_20704_(BetweenQuickSlashSouthwestToSouthEntity::new, MobCategory.MISC).m_20712_("roaring:between_quick_slash_southwest_to_south"));
    public static final RegistryObject<EntityType<RoaringKnightEntity>> ROARING_KNIGHT = REGISTRY.register("roaring_knight",
            () -> EntityType.Builder.<RoaringKnightEntity>m_20704_(RoaringKnightEntity::new, MobCategory.MONSTER).m_20712_("roaring:roaring_knight"));
}
