/*
 * Declares the blocks, items, block entity types, entity types, sounds, world-generation codecs,
 * features, a particle type and a creative tab of the dark-world content as DeferredRegister
 * entries, whose suppliers run only when the matching registry fires. Most blocks go through
 * registerBlock, which also registers a BlockItem with the same name and appends the block to the
 * list that BLOCKS_TAB displays; registerSecretBlock does the first two steps but leaves the tab
 * alone. register must be given the mod event bus so that every register and two listeners are
 * subscribed. Of those listeners, addPackFinders offers a bundled server data pack, and
 * commonSetup queues a reflective write to each state of roaring:dark_stone. Static fields
 * initialize top to bottom, so the registers and the tab list are declared before any entry uses
 * them.
 */
package com.example.chaotic_world_content.darkworld;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.darkworld.block.BossPedestalBlock;
import com.example.chaotic_world_content.darkworld.block.BossPedestalBlockEntity;
import com.example.chaotic_world_content.darkworld.block.ChalkBlock;
import com.example.chaotic_world_content.darkworld.block.CreativeSafeDoorBlock;
import com.example.chaotic_world_content.darkworld.block.DarkOreBlock;
import com.example.chaotic_world_content.darkworld.block.DarkerBlock;
import com.example.chaotic_world_content.darkworld.block.IndestructibleBlock;
import com.example.chaotic_world_content.darkworld.block.IndestructibleStairBlock;
import com.example.chaotic_world_content.darkworld.block.PhotonLightBlock;
import com.example.chaotic_world_content.darkworld.block.PhotonLightBlockEntity;
import com.example.chaotic_world_content.darkworld.block.RootsForcefieldBlock;
import com.example.chaotic_world_content.darkworld.block.RootsGonerButtonBlock;
import com.example.chaotic_world_content.darkworld.block.ScarletLeavesBlock;
import com.example.chaotic_world_content.darkworld.block.ScarletSaplingBlock;
import com.example.chaotic_world_content.darkworld.block.StrippableRotatedPillarBlock;
import com.example.chaotic_world_content.darkworld.block.StructureMarkerBlock;
import com.example.chaotic_world_content.darkworld.block.TallPurpleGrassBlock;
import com.example.chaotic_world_content.darkworld.entity.PenumbraEyeEntity;
import com.example.chaotic_world_content.darkworld.entity.RootsSocketEntity;
import com.example.chaotic_world_content.darkworld.item.DarkestCoalItem;
import com.example.chaotic_world_content.darkworld.item.EyeOfPenumbraItem;
import com.example.chaotic_world_content.darkworld.item.FriedPipisItem;
import com.example.chaotic_world_content.darkworld.item.HeroSwordItem;
import com.example.chaotic_world_content.darkworld.item.LacquerToolItems;
import com.example.chaotic_world_content.darkworld.item.LacquerToolTier;
import com.example.chaotic_world_content.darkworld.world.DarkWorldBiomeSource;
import com.example.chaotic_world_content.darkworld.world.DarkWorldChunkGenerator;
import com.example.chaotic_world_content.darkworld.world.RootsStructureProcessor;
import com.example.chaotic_world_content.darkworld.world.ScarletTreeFeature;
import com.example.chaotic_world_content.darkworld.world.ScarletTreeGrower;
import com.example.chaotic_world_content.darkworld.world.ScarletVegetationFeature;
import com.mojang.serialization.Codec;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.resource.PathPackResources;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wires up every registerable object of the dark-world content.
 */
public final class DarkWorldRegistry {
    /**
     * Only makeDarkStoneBreakable writes to this logger, to report that its reflective update
     * failed.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("chaotic_content/dark_world_registry");

    /**
     * This id uses the "roaring" namespace, not "chaotic_spells" like the registers below.
     */
    public static final ResourceLocation DARK_WORLD_ID = new ResourceLocation("roaring", "dark_world");
    /**
     * Built from DARK_WORLD_ID, so the level key and the id cannot drift apart; changing the id
     * changes both.
     */
    public static final ResourceKey<Level> DARK_WORLD = ResourceKey.m_135785_(
            Registries.f_256858_, DARK_WORLD_ID);

    /**
     * Every register here shares the namespace "chaotic_spells", and addPackFinders looks up the
     * mod file by that same string. A rename has to change all of them together.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "chaotic_spells");
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "chaotic_spells");
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, "chaotic_spells");
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.f_256833_, "chaotic_spells");
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "chaotic_spells");
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "chaotic_spells");
    public static final DeferredRegister<StructureProcessorType<?>> STRUCTURE_PROCESSORS =
            DeferredRegister.create(Registries.f_256983_, "chaotic_spells");
    public static final DeferredRegister<Codec<? extends BiomeSource>> BIOME_SOURCES =
            DeferredRegister.create(Registries.f_256826_, "chaotic_spells");
    public static final DeferredRegister<Codec<? extends ChunkGenerator>> CHUNK_GENERATORS =
            DeferredRegister.create(Registries.f_256783_, "chaotic_spells");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "chaotic_spells");

    /**
     * Holds the blocks that BLOCKS_TAB shows, in insertion order. It must stay declared above
     * every registerBlock call: static initializers run in text order and registerBlock appends to
     * this list, so a later declaration would leave it null at that point and class initialization
     * would fail with a NullPointerException.
     */
    private static final List<RegistryObject<? extends Block>> BLOCKS_TAB_CONTENTS = new ArrayList<>();

    // Items and tools.
    public static final RegistryObject<Item> DARKEST_COAL = ITEMS.register("darkest_coal", DarkestCoalItem::new);
    /**
     * These plain materials differ only in the Rarity passed. Items registered straight through
     * ITEMS, like these, never enter BLOCKS_TAB_CONTENTS, so they do not show in the blocks tab.
     */
    public static final RegistryObject<Item> LACQUER_RAW =
            ITEMS.register("lacquer_raw", () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> LACQUER_INGOT =
            ITEMS.register("lacquer_ingot", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> SHADOW_CRYSTAL_FRAGMENT =
            ITEMS.register("shadow_crystal_fragment", () -> new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final RegistryObject<Item> GLOWSHARD =
            ITEMS.register("glowshard", () -> new Item(new Item.Properties().m_41497_(Rarity.RARE)));

    /**
     * Every lacquer tool shares LacquerToolTier.INSTANCE. The number pair that follows differs per
     * tool and is handed to the LacquerToolItems constructors unchanged.
     */
    public static final RegistryObject<Item> LACQUER_SWORD = ITEMS.register("lacquer_sword",
            () -> new LacquerToolItems.Sword(LacquerToolTier.INSTANCE, 3, -2.4F,
                    new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> LACQUER_PICKAXE = ITEMS.register("lacquer_pickaxe",
            () -> new LacquerToolItems.Pickaxe(LacquerToolTier.INSTANCE, 1, -2.8F,
                    new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> LACQUER_AXE = ITEMS.register("lacquer_axe",
            () -> new LacquerToolItems.Axe(LacquerToolTier.INSTANCE, 6.0F, -3.0F,
                    new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> LACQUER_SHOVEL = ITEMS.register("lacquer_shovel",
            () -> new LacquerToolItems.Shovel(LacquerToolTier.INSTANCE, 1.5F, -3.0F,
                    new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> LACQUER_HOE = ITEMS.register("lacquer_hoe",
            () -> new LacquerToolItems.Hoe(LacquerToolTier.INSTANCE, -2, -1.0F,
                    new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<Item> EYE_OF_PENUMBRA = ITEMS.register("eye_of_penumbra",
            () -> new EyeOfPenumbraItem(new Item.Properties().m_41497_(Rarity.EPIC).m_41487_(1)));
    /**
     * HERO_SWORD is built on Tiers.WOOD rather than the lacquer tier, and it takes its own chain
     * of property values.
     */
    public static final RegistryObject<Item> HERO_SWORD = ITEMS.register("hero_sword",
            () -> new HeroSwordItem(Tiers.WOOD, 1, -2.4F,
                    new Item.Properties().m_41487_(1).m_41503_(4096).m_41497_(Rarity.EPIC)));

    // Blocks.
    public static final RegistryObject<Block> CHECKER_BLOCK = registerBlock("checker_block",
            () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(3.5F, 12.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_56742_)));
    /**
     * DARK_DIRT and DARK_GRASS_BLOCK copy every property of a vanilla block and then replace only
     * the MapColor. Any further change has to be chained after the copy call, or the copy would
     * overwrite it.
     */
    public static final RegistryObject<Block> DARK_DIRT = registerBlock("dark_dirt",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50493_).m_284180_(MapColor.f_283927_)));
    public static final RegistryObject<Block> DARK_GRASS_BLOCK = registerBlock("dark_grass_block",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50440_).m_284180_(MapColor.f_283889_)));
    public static final RegistryObject<Block> TALL_PURPLE_GRASS = registerBlock("tall_purple_grass",
            () -> new TallPurpleGrassBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50034_)
                    .m_284180_(MapColor.f_283889_)
                    .m_60910_()
                    .m_60966_()
                    .m_60918_(SoundType.f_56740_)
                    .m_222979_(BlockBehaviour.OffsetType.XYZ)));
    public static final RegistryObject<Block> SCARLET_PLANKS = registerBlock("scarlet_planks",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50655_).m_284180_(MapColor.f_283913_)));
    /**
     * The stripped log and wood are plain RotatedPillarBlocks from log(). Because they share
     * logProperties with the unstripped forms, both forms carry the same MapColor, strength value
     * and sound.
     */
    public static final RegistryObject<Block> STRIPPED_SCARLET_LOG =
            registerBlock("stripped_scarlet_log", () -> log(MapColor.f_283913_));
    public static final RegistryObject<Block> STRIPPED_SCARLET_WOOD =
            registerBlock("stripped_scarlet_wood", () -> log(MapColor.f_283913_));
    /**
     * The stripped block's RegistryObject is passed itself, not its value. That block only exists
     * once the block registry fires, so calling get() while this supplier is being set up would
     * fail.
     */
    public static final RegistryObject<Block> SCARLET_LOG = registerBlock("scarlet_log",
            () -> new StrippableRotatedPillarBlock(STRIPPED_SCARLET_LOG, logProperties(MapColor.f_283913_)));
    public static final RegistryObject<Block> SCARLET_WOOD = registerBlock("scarlet_wood",
            () -> new StrippableRotatedPillarBlock(STRIPPED_SCARLET_WOOD, logProperties(MapColor.f_283913_)));
    /**
     * The scarlet leaves use ScarletLeavesBlock, while GONER_LEAVES further down uses vanilla
     * LeavesBlock with an otherwise similar chain.
     */
    public static final RegistryObject<Block> SCARLET_LEAVES = registerBlock("scarlet_leaves",
            () -> new ScarletLeavesBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152470_)
                    .m_284180_(MapColor.f_283913_)
                    .m_60977_()
                    .m_60955_()));
    /**
     * A new ScarletTreeGrower is built inside the supplier, so the grower is created when the
     * block is, during block registration.
     */
    public static final RegistryObject<Block> SCARLET_SAPLING = registerBlock("scarlet_sapling",
            () -> new ScarletSaplingBlock(new ScarletTreeGrower(), BlockBehaviour.Properties.m_60926_(Blocks.f_50746_)
                    .m_284180_(MapColor.f_283913_)
                    .m_60910_()
                    .m_60977_()
                    .m_60966_()));
    /**
     * The stair's base state comes through a supplier. SCARLET_PLANKS holds no block until
     * registration, so reading it eagerly would fail; the lambda defers the read until the stair
     * asks for it.
     */
    public static final RegistryObject<Block> SCARLET_STAIRS = registerBlock("scarlet_stairs",
            () -> new StairBlock(() -> SCARLET_PLANKS.get().m_49966_(), BlockBehaviour.Properties.m_60926_(Blocks.f_50086_)));
    public static final RegistryObject<Block> SCARLET_SLAB =
            registerBlock("scarlet_slab", () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50398_)));
    public static final RegistryObject<Block> SCARLET_FENCE =
            registerBlock("scarlet_fence", () -> new FenceBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50132_)));
    public static final RegistryObject<Block> SCARLET_FENCE_GATE = registerBlock("scarlet_fence_gate",
            () -> new FenceGateBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50192_), WoodType.f_61830_));
    /**
     * The doors use CreativeSafeDoorBlock, while the trapdoors with the same BlockSetType use
     * vanilla TrapDoorBlock.
     */
    public static final RegistryObject<Block> SCARLET_DOOR = registerBlock("scarlet_door",
            () -> new CreativeSafeDoorBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50154_).m_60955_(), BlockSetType.f_271198_));
    public static final RegistryObject<Block> SCARLET_TRAPDOOR = registerBlock("scarlet_trapdoor",
            () -> new TrapDoorBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50216_).m_60955_(), BlockSetType.f_271198_));
    /**
     * The wooden pressure plates use Sensitivity.EVERYTHING. The dark stone and chalk plates below
     * use Sensitivity.MOBS.
     */
    public static final RegistryObject<Block> SCARLET_PRESSURE_PLATE = registerBlock("scarlet_pressure_plate",
            () -> new PressurePlateBlock(PressurePlateBlock.Sensitivity.EVERYTHING,
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50167_),
                    BlockSetType.f_271198_));
    /**
     * ButtonBlock takes the ticks a press lasts and whether arrows can press it. Wooden buttons
     * pass 30 ticks, which is 1.5 seconds at 20 ticks per second, and true. The stone and chalk
     * buttons below pass 20 ticks, one second, and false.
     */
    public static final RegistryObject<Block> SCARLET_BUTTON = registerBlock("scarlet_button",
            () -> new ButtonBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50251_).m_60910_(),
                    BlockSetType.f_271198_,
                    30,
                    true));
    /**
     * The goner wood set repeats the scarlet pattern with its own vanilla templates, WoodType and
     * BlockSetType.
     */
    public static final RegistryObject<Block> GONER_PLANKS = registerBlock("goner_planks",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50745_).m_284180_(MapColor.f_283927_)));
    public static final RegistryObject<Block> STRIPPED_GONER_LOG =
            registerBlock("stripped_goner_log", () -> log(MapColor.f_283927_));
    public static final RegistryObject<Block> STRIPPED_GONER_WOOD =
            registerBlock("stripped_goner_wood", () -> log(MapColor.f_283927_));
    public static final RegistryObject<Block> GONER_LOG = registerBlock("goner_log",
            () -> new StrippableRotatedPillarBlock(STRIPPED_GONER_LOG, logProperties(MapColor.f_283927_)));
    public static final RegistryObject<Block> GONER_WOOD = registerBlock("goner_wood",
            () -> new StrippableRotatedPillarBlock(STRIPPED_GONER_WOOD, logProperties(MapColor.f_283927_)));
    public static final RegistryObject<Block> GONER_LEAVES = registerBlock("goner_leaves",
            () -> new LeavesBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50055_)
                    .m_284180_(MapColor.f_283927_)
                    .m_60977_()
                    .m_60955_()));
    public static final RegistryObject<Block> GONER_STAIRS = registerBlock("goner_stairs",
            () -> new StairBlock(() -> GONER_PLANKS.get().m_49966_(), BlockBehaviour.Properties.m_60926_(Blocks.f_50373_)));
    public static final RegistryObject<Block> GONER_SLAB =
            registerBlock("goner_slab", () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50403_)));
    public static final RegistryObject<Block> GONER_FENCE =
            registerBlock("goner_fence", () -> new FenceBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50483_)));
    public static final RegistryObject<Block> GONER_FENCE_GATE = registerBlock("goner_fence_gate",
            () -> new FenceGateBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50478_), WoodType.f_61835_));
    public static final RegistryObject<Block> GONER_DOOR = registerBlock("goner_door",
            () -> new CreativeSafeDoorBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50488_).m_60955_(), BlockSetType.f_271528_));
    public static final RegistryObject<Block> GONER_TRAPDOOR = registerBlock("goner_trapdoor",
            () -> new TrapDoorBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50221_).m_60955_(), BlockSetType.f_271528_));
    public static final RegistryObject<Block> GONER_PRESSURE_PLATE = registerBlock("goner_pressure_plate",
            () -> new PressurePlateBlock(PressurePlateBlock.Sensitivity.EVERYTHING,
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50172_),
                    BlockSetType.f_271528_));
    public static final RegistryObject<Block> GONER_BUTTON = registerBlock("goner_button",
            () -> new ButtonBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50309_).m_60910_(),
                    BlockSetType.f_271528_,
                    30,
                    true));
    /**
     * registerStone copies every property of the given vanilla block with no override and puts the
     * block in the tab.
     */
    public static final RegistryObject<Block> DARK_STONE_BRICKS =
            registerStone("dark_stone_bricks", Blocks.f_152589_);
    public static final RegistryObject<Block> CHISELED_DARK_STONE =
            registerStone("chiseled_dark_stone", Blocks.f_152593_);
    /**
     * This stair's base state comes from a vanilla block through a method reference. Vanilla
     * Blocks fields already hold their blocks, so no deferred lookup is needed, unlike the stairs
     * built on mod blocks.
     */
    public static final RegistryObject<Block> DARK_STONE_STAIRS = registerBlock("dark_stone_stairs",
            () -> new StairBlock(Blocks.f_152550_::m_49966_, BlockBehaviour.Properties.m_60926_(Blocks.f_152560_)));
    public static final RegistryObject<Block> DARK_STONE_SLAB =
            registerBlock("dark_stone_slab", () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152561_)));
    public static final RegistryObject<Block> DARK_STONE_WALL =
            registerBlock("dark_stone_wall", () -> new WallBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152562_)));
    /**
     * The dark stone and chalk plates copy the same template and BlockSetType, so they behave
     * alike; the same holds for the two buttons.
     */
    public static final RegistryObject<Block> DARK_STONE_PRESSURE_PLATE = registerBlock("dark_stone_pressure_plate",
            () -> new PressurePlateBlock(PressurePlateBlock.Sensitivity.MOBS,
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50165_),
                    BlockSetType.f_271479_));
    public static final RegistryObject<Block> DARK_STONE_BUTTON = registerBlock("dark_stone_button",
            () -> new ButtonBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50124_).m_60910_(),
                    BlockSetType.f_271479_,
                    20,
                    false));
    public static final RegistryObject<Block> DARK_STONE_BRICK_STAIRS = registerBlock("dark_stone_brick_stairs",
            () -> new StairBlock(() -> DARK_STONE_BRICKS.get().m_49966_(), BlockBehaviour.Properties.m_60926_(Blocks.f_152590_)));
    public static final RegistryObject<Block> DARK_STONE_BRICK_SLAB = registerBlock("dark_stone_brick_slab",
            () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152591_)));
    public static final RegistryObject<Block> DARK_STONE_BRICK_WALL = registerBlock("dark_stone_brick_wall",
            () -> new WallBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152592_)));
    /**
     * Only CHALK uses ChalkBlock. CHALK_BRICKS and CHISELED_CHALK are plain copies made through
     * registerStone.
     */
    public static final RegistryObject<Block> CHALK =
            registerBlock("chalk", () -> new ChalkBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152497_)));
    public static final RegistryObject<Block> CHALK_BRICKS = registerStone("chalk_bricks", Blocks.f_50714_);
    public static final RegistryObject<Block> CHISELED_CHALK = registerStone("chiseled_chalk", Blocks.f_50282_);
    public static final RegistryObject<Block> CHALK_STAIRS = registerBlock("chalk_stairs",
            () -> new StairBlock(() -> CHALK.get().m_49966_(), BlockBehaviour.Properties.m_60926_(Blocks.f_50284_)));
    public static final RegistryObject<Block> CHALK_SLAB =
            registerBlock("chalk_slab", () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50413_)));
    public static final RegistryObject<Block> CHALK_WALL =
            registerBlock("chalk_wall", () -> new WallBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50615_)));
    public static final RegistryObject<Block> CHALK_PRESSURE_PLATE = registerBlock("chalk_pressure_plate",
            () -> new PressurePlateBlock(PressurePlateBlock.Sensitivity.MOBS,
                    BlockBehaviour.Properties.m_60926_(Blocks.f_50165_),
                    BlockSetType.f_271479_));
    public static final RegistryObject<Block> CHALK_BUTTON = registerBlock("chalk_button",
            () -> new ButtonBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50124_).m_60910_(),
                    BlockSetType.f_271479_,
                    20,
                    false));
    /**
     * The chalk brick stairs, slab and wall copy the same templates as the plain chalk variants.
     * Only the stair's base state, CHALK_BRICKS instead of CHALK, tells the two sets apart.
     */
    public static final RegistryObject<Block> CHALK_BRICK_STAIRS = registerBlock("chalk_brick_stairs",
            () -> new StairBlock(() -> CHALK_BRICKS.get().m_49966_(), BlockBehaviour.Properties.m_60926_(Blocks.f_50284_)));
    public static final RegistryObject<Block> CHALK_BRICK_SLAB = registerBlock("chalk_brick_slab",
            () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50413_)));
    public static final RegistryObject<Block> CHALK_BRICK_WALL = registerBlock("chalk_brick_wall",
            () -> new WallBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50615_)));
    /**
     * DARKER_BLOCK starts from a copied template and then replaces several values, including the
     * 4.0F and 12.0F pair. Calls later in the chain win over what the copy supplied.
     */
    public static final RegistryObject<Block> DARKER_BLOCK = registerBlock("darker_block",
            () -> new DarkerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_)
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(4.0F, 12.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_154677_)));
    /**
     * The kaizoned set follows the stairs, slab and wall pattern, with the stair based lazily on
     * KAIZONED_BRICKS.
     */
    public static final RegistryObject<Block> KAIZONED_BRICKS =
            registerBlock("kaizoned_bricks", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50076_)));
    public static final RegistryObject<Block> KAIZONED_BRICK_STAIRS = registerBlock("kaizoned_brick_stairs",
            () -> new StairBlock(() -> KAIZONED_BRICKS.get().m_49966_(), BlockBehaviour.Properties.m_60926_(Blocks.f_50193_)));
    public static final RegistryObject<Block> KAIZONED_BRICK_SLAB = registerBlock("kaizoned_brick_slab",
            () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50410_)));
    public static final RegistryObject<Block> KAIZONED_BRICK_WALL =
            registerBlock("kaizoned_brick_wall", () -> new WallBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50604_)));

    /**
     * ROOTS_WALL and ROOTS_FLOOR each call indestructibleRootsProperties, so each gets its own
     * Properties object. A change chained onto one cannot leak into the other.
     */
    public static final RegistryObject<Block> ROOTS_WALL =
            registerBlock("roots_wall", () -> new IndestructibleBlock(indestructibleRootsProperties()));
    public static final RegistryObject<Block> ROOTS_FLOOR =
            registerBlock("roots_floor", () -> new IndestructibleBlock(indestructibleRootsProperties()));
    /**
     * The roots stair takes its base state from ROOTS_FLOOR through a deferred supplier and shares
     * the roots properties.
     */
    public static final RegistryObject<Block> ROOTS_STAIRS = registerBlock("roots_stairs",
            () -> new IndestructibleStairBlock(() -> ROOTS_FLOOR.get().m_49966_(), indestructibleRootsProperties()));
    /**
     * The two palace blocks differ only in the MapColor handed to indestructiblePalaceProperties.
     */
    public static final RegistryObject<Block> PALACE_WALL = registerBlock("palace_wall",
            () -> new IndestructibleBlock(indestructiblePalaceProperties(MapColor.f_283889_)));
    public static final RegistryObject<Block> PALACE_FLOOR = registerBlock("palace_floor",
            () -> new IndestructibleBlock(indestructiblePalaceProperties(MapColor.f_283869_)));
    /**
     * A secret block still gets a BlockItem but stays out of BLOCKS_TAB. The function given to
     * m_60953_ returns 11 for every state of the forcefield.
     */
    public static final RegistryObject<Block> ROOTS_FORCEFIELD = registerSecretBlock("roots_forcefield",
            () -> new RootsForcefieldBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50375_)
                    .m_284180_(MapColor.f_283772_)
                    .m_60913_(-1.0F, 3_600_000.0F)
                    .m_60953_(state -> 11)
                    .m_60955_()
                    .m_222994_()
                    .m_278166_(PushReaction.BLOCK)));
    /**
     * Like the forcefield, this button is registered through registerSecretBlock, so it has an
     * item but no tab entry.
     */
    public static final RegistryObject<Block> ROOTS_GONER_BUTTON = registerSecretBlock("roots_goner_button",
            () -> new RootsGonerButtonBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50309_)
                    .m_60910_()
                    .m_222994_()));
    /**
     * There are eleven markers, event_1 to event_10 plus filler. All of them come from
     * registerMarker with identical properties, and none shows in the blocks tab.
     */
    public static final RegistryObject<Block> EVENT_1 = registerMarker("event_1");
    public static final RegistryObject<Block> EVENT_2 = registerMarker("event_2");
    public static final RegistryObject<Block> EVENT_3 = registerMarker("event_3");
    public static final RegistryObject<Block> EVENT_4 = registerMarker("event_4");
    public static final RegistryObject<Block> EVENT_5 = registerMarker("event_5");
    public static final RegistryObject<Block> EVENT_6 = registerMarker("event_6");
    public static final RegistryObject<Block> EVENT_7 = registerMarker("event_7");
    public static final RegistryObject<Block> EVENT_8 = registerMarker("event_8");
    public static final RegistryObject<Block> EVENT_9 = registerMarker("event_9");
    public static final RegistryObject<Block> EVENT_10 = registerMarker("event_10");
    public static final RegistryObject<Block> FILLER = registerMarker("filler");
    /**
     * EGG_HUNTER copies the same vanilla template as the roots and palace blocks but builds its
     * own chain instead of using those helpers, and it is kept out of the tab.
     */
    public static final RegistryObject<Block> EGG_HUNTER = registerSecretBlock("egg_hunter",
            () -> new IndestructibleBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50752_)
                    .m_284180_(MapColor.f_283927_)
                    .m_60918_(SoundType.f_56742_)
                    .m_222994_()
                    .m_278166_(PushReaction.BLOCK)));
    /**
     * FRIED_PIPIS is an item registered among the blocks; as a direct ITEMS entry it does not
     * appear in BLOCKS_TAB.
     */
    public static final RegistryObject<Item> FRIED_PIPIS =
            ITEMS.register("fried_pipis", FriedPipisItem::new);
    /**
     * Each ore receives the item's RegistryObject itself. Block suppliers run when the block
     * registry fires, which is before items exist, so DARKEST_COAL.get() here would fail. The four
     * values after the item differ per ore, for example 1, 2, 1.0F and 2.0F for SHADOW_PIECE_ORE,
     * and DarkOreBlock interprets them.
     */
    public static final RegistryObject<Block> DARKEST_COAL_ORE = registerBlock("darkest_coal_ore",
            () -> new DarkOreBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152469_)
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(3.0F, 3.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_154677_)
                    .m_60953_(state -> 0), DARKEST_COAL, 1, 1, 0.0F, 0.0F, false));
    public static final RegistryObject<Block> LACQUER_ORE = registerBlock("lacquer_ore",
            () -> new DarkOreBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152468_)
                    .m_284180_(MapColor.f_283818_)
                    .m_60913_(3.5F, 4.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_154677_), LACQUER_RAW, 1, 1, 0.0F, 0.0F, false));
    public static final RegistryObject<Block> SHADOW_PIECE_ORE = registerBlock("shadow_piece_ore",
            () -> new DarkOreBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152474_)
                    .m_284180_(MapColor.f_283889_)
                    .m_60913_(4.0F, 6.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_154677_)
                    .m_60953_(state -> 2), SHADOW_CRYSTAL_FRAGMENT, 1, 2, 1.0F, 2.0F, false));
    public static final RegistryObject<Block> GLOWSHARD_ORE = registerBlock("glowshard_ore",
            () -> new DarkOreBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_152479_)
                    .m_284180_(MapColor.f_283916_)
                    .m_60913_(3.0F, 3.0F)
                    .m_60999_()
                    .m_60918_(SoundType.f_154654_)
                    .m_60953_(state -> 5), GLOWSHARD, 1, 1, 0.0F, 0.0F, false));
    /**
     * The function given to m_60953_ reads PhotonLightBlock.LIT from each state: a state with LIT
     * true yields 15 and one with LIT false yields 0, so the value follows the block's state.
     */
    public static final RegistryObject<Block> PHOTON_LIGHT_BLOCK = registerBlock("photon_light_block",
            () -> new PhotonLightBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50141_)
                    .m_60955_()
                    .m_60953_(state -> state.m_61143_(PhotonLightBlock.LIT) ? 15 : 0)
                    .m_60978_(0.3F)));
    /**
     * The block entity type is bound to PHOTON_LIGHT_BLOCK.get(). This supplier runs when block
     * entity types register, after blocks exist, so the get() finds the block.
     */
    public static final RegistryObject<BlockEntityType<PhotonLightBlockEntity>> PHOTON_LIGHT_BLOCK_ENTITY = BLOCK_ENTITIES.register(
            "photon_light_block", () -> BlockEntityType.Builder.m_155273_(PhotonLightBlockEntity::new, PHOTON_LIGHT_BLOCK.get()).m_58966_(null));
    /**
     * Both pedestals are BossPedestalBlocks that differ in their Kind, template and sound. They
     * also share the pair -1.0F and 3_600_000.0F used by the forcefield.
     */
    public static final RegistryObject<Block> REALITY_ALTAR = registerBlock("reality_altar",
            () -> new BossPedestalBlock(BossPedestalBlock.Kind.REALITY, BlockBehaviour.Properties.m_60926_(Blocks.f_50333_)
                    .m_284180_(MapColor.f_283811_)
                    .m_60913_(-1.0F, 3_600_000.0F)
                    .m_60918_(SoundType.f_154654_)
                    .m_60955_()
                    .m_60953_(state -> 3)));
    public static final RegistryObject<Block> ROARING_PEDESTAL = registerBlock("roaring_pedestal",
            () -> new BossPedestalBlock(BossPedestalBlock.Kind.ROARING, BlockBehaviour.Properties.m_60926_(Blocks.f_152559_)
                    .m_284180_(MapColor.f_283927_)
                    .m_60913_(-1.0F, 3_600_000.0F)
                    .m_60918_(SoundType.f_154678_)
                    .m_60955_()
                    .m_60953_(state -> 2)));
    /**
     * One block entity type serves both pedestal blocks. A further pedestal block would need to be
     * listed here too, or it would not be a valid block for this type.
     */
    public static final RegistryObject<BlockEntityType<BossPedestalBlockEntity>> BOSS_PEDESTAL_BLOCK_ENTITY = BLOCK_ENTITIES.register(
            "boss_pedestal", () -> BlockEntityType.Builder.m_155273_(BossPedestalBlockEntity::new, REALITY_ALTAR.get(), ROARING_PEDESTAL.get()).m_58966_(null));

    /**
     * Entity types go into ExampleMod.ENTITY_TYPES; register() below does not subscribe that
     * register. The id string passed at the end, made with ResourceLocation.toString, reads
     * "chaotic_spells:roots_socket".
     */
    public static final RegistryObject<EntityType<RootsSocketEntity>> ROOTS_SOCKET =
            ExampleMod.ENTITY_TYPES.register("roots_socket", () -> EntityType.Builder
                    .m_20704_(RootsSocketEntity::new, MobCategory.MISC)
                    .m_20699_(0.85F, 0.85F)
                    .m_20702_(40)
                    .m_20717_(1)
                    .m_20719_()
                    .m_20712_(new ResourceLocation("chaotic_spells", "roots_socket").toString()));
    /**
     * The explicit type argument on the builder lets the chain produce
     * EntityType<PenumbraEyeEntity>, matching the field. Its values of 0.25F, 4 and 4 differ from
     * the socket's 0.85F, 40 and 1.
     */
    public static final RegistryObject<EntityType<PenumbraEyeEntity>> PENUMBRA_EYE =
            ExampleMod.ENTITY_TYPES.register("penumbra_eye", () -> EntityType.Builder
                    .<PenumbraEyeEntity>m_20704_(PenumbraEyeEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(4)
                    .m_20717_(4)
                    .m_20712_(new ResourceLocation("chaotic_spells", "penumbra_eye").toString()));

    /**
     * The registry name "roots_socket_attack" and the sound location "roots_socket.attack" differ,
     * so sound definitions must use the dotted location. For the hero sword sounds the two strings
     * are the same.
     */
    public static final RegistryObject<SoundEvent> ROOTS_SOCKET_ATTACK =
            SOUNDS.register("roots_socket_attack", () -> SoundEvent.m_262824_(new ResourceLocation("chaotic_spells", "roots_socket.attack")));
    public static final RegistryObject<SoundEvent> HERO_SWORD_SWING_1 =
            SOUNDS.register("hero_sword_swing_1", () -> SoundEvent.m_262824_(new ResourceLocation("chaotic_spells", "hero_sword_swing_1")));
    public static final RegistryObject<SoundEvent> HERO_SWORD_SWING_2 =
            SOUNDS.register("hero_sword_swing_2", () -> SoundEvent.m_262824_(new ResourceLocation("chaotic_spells", "hero_sword_swing_2")));
    public static final RegistryObject<SoundEvent> HERO_SWORD_SWING_3 =
            SOUNDS.register("hero_sword_swing_3", () -> SoundEvent.m_262824_(new ResourceLocation("chaotic_spells", "hero_sword_swing_3")));
    public static final RegistryObject<SoundEvent> HERO_SWORD_KILL =
            SOUNDS.register("hero_sword_kill", () -> SoundEvent.m_262824_(new ResourceLocation("chaotic_spells", "hero_sword_kill")));
    public static final RegistryObject<SoundEvent> HERO_SWORD_LEVEL_UP =
            SOUNDS.register("hero_sword_level_up", () -> SoundEvent.m_262824_(new ResourceLocation("chaotic_spells", "hero_sword_level_up")));

    /**
     * The outer lambda is the register's supplier. The inner lambda is the StructureProcessorType
     * itself, whose single method returns RootsStructureProcessor.CODEC.
     */
    public static final RegistryObject<StructureProcessorType<RootsStructureProcessor>> ROOTS_PROCESSOR =
            STRUCTURE_PROCESSORS.register("roots", () -> () -> RootsStructureProcessor.CODEC);
    /**
     * Both features use NoneFeatureConfiguration's codec, so they are placed without any
     * configuration data.
     */
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> SCARLET_TREE_FEATURE =
            FEATURES.register("scarlet_tree", () -> new ScarletTreeFeature(NoneFeatureConfiguration.f_67815_));
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> SCARLET_VEGETATION_FEATURE =
            FEATURES.register("scarlet_vegetation", () -> new ScarletVegetationFeature(NoneFeatureConfiguration.f_67815_));
    public static final RegistryObject<SimpleParticleType> SCARLET_LEAF_PARTICLE =
            PARTICLES.register("scarlet_leaf", () -> new SimpleParticleType(false));
    /**
     * The biome source and chunk generator codecs both use the path "dark_world". They sit in
     * different registries, so the ids do not collide.
     */
    public static final RegistryObject<Codec<? extends BiomeSource>> DARK_WORLD_BIOME_SOURCE =
            BIOME_SOURCES.register("dark_world", () -> DarkWorldBiomeSource.CODEC);
    public static final RegistryObject<Codec<? extends ChunkGenerator>> DARK_WORLD_CHUNK_GENERATOR =
            CHUNK_GENERATORS.register("dark_world", () -> DarkWorldChunkGenerator.CODEC);

    /**
     * The display lambda reads BLOCKS_TAB_CONTENTS each time the tab contents are built and
     * resolves every entry with get(). Blocks added later through addBlockTabEntry therefore show
     * on the next build. The icon also resolves SCARLET_PLANKS lazily, and withTabsBefore places
     * this tab after ExampleMod.ITEMS_TAB.
     */
    public static final RegistryObject<CreativeModeTab> BLOCKS_TAB = CREATIVE_TABS.register("blocks",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.chaotic_spells.blocks"))
                    .m_257737_(() -> new ItemStack(SCARLET_PLANKS.get()))
                    .withTabsBefore(ExampleMod.ITEMS_TAB.getKey())
                    .m_257501_((parameters, output) -> BLOCKS_TAB_CONTENTS.forEach(block -> output.m_246326_(block.get())))
                    .m_257652_());

    /**
     * The class holds only static state, so it is never instantiated.
     */
    private DarkWorldRegistry() {
    }

    /**
     * Call this once, with the mod event bus, during mod construction. Each DeferredRegister
     * subscribes itself so that its suppliers run when the matching registry fires; a register
     * left out here would never create its entries.
     */
    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        FEATURES.register(modEventBus);
        PARTICLES.register(modEventBus);
        SOUNDS.register(modEventBus);
        STRUCTURE_PROCESSORS.register(modEventBus);
        BIOME_SOURCES.register(modEventBus);
        CHUNK_GENERATORS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        // Both listeners are added to the mod bus, which is the bus that carries
        // AddPackFindersEvent and FMLCommonSetupEvent.
        modEventBus.addListener(DarkWorldRegistry::addPackFinders);
        modEventBus.addListener(DarkWorldRegistry::commonSetup);
    }

    /**
     * Lets other code add a block to the tab. A null entry, or one the list already holds
     * according to contains, is ignored. New entries go to the end, after every block added by
     * registerBlock during class initialization.
     */
    public static void addBlockTabEntry(RegistryObject<? extends Block> block) {
        if (block != null && !BLOCKS_TAB_CONTENTS.contains(block)) {
            BLOCKS_TAB_CONTENTS.add(block);
        }
    }

    /**
     * enqueueWork runs the change on the main thread after the parallel setup work, so the states
     * are not modified from a setup worker thread.
     */
    private static void commonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(DarkWorldRegistry::makeDarkStoneBreakable);
    }

    /**
     * Lowers the hardness of roaring:dark_stone by writing the destroy speed of each of its states via reflection.
     */
    private static void makeDarkStoneBreakable() {
        // The block registry falls back to air for an unknown id, which is why the check below
        // tests for air as well as null.
        Block darkStone = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "dark_stone"));
        // If the lookup yields null or air (no such block), the method returns without touching anything.
        if (darkStone == null || darkStone == Blocks.f_50016_) {
            return;
        }

        // One try covers both the field lookup and every write. If a ReflectiveOperationException
        // is thrown, the loop stops and only the states written before it keep 1.5F.
        try {
            Field destroySpeed;
            try {
                // Looks up the field by the name destroySpeed first and by f_60599_ only if that
                // name is missing. If the second lookup also fails, its NoSuchFieldException goes
                // to the outer catch.
                destroySpeed = BlockBehaviour.BlockStateBase.class.getDeclaredField("destroySpeed");
            } catch (NoSuchFieldException namedMappingUnavailable) {
                destroySpeed = BlockBehaviour.BlockStateBase.class.getDeclaredField("f_60599_");
            }
            // The field is not public, so it must be made accessible before setFloat can write it.
            destroySpeed.setAccessible(true);
            // Every state holds its own copy of the field, so each one is written. A block whose
            // only property has three values has three states, and all three get 1.5F.
            for (BlockState state : darkStone.m_49965_().m_61056_()) {
                destroySpeed.setFloat(state, 1.5F);
            }
        } catch (ReflectiveOperationException exception) {
            // On failure the error and exception are logged and the method returns. Nothing is
            // rethrown, so setup carries on.
            LOGGER.error("Could not update roaring:dark_stone hardness; the runtime mixin will remain as fallback", exception);
        }
    }

    /**
     * Builds the stripped forms: a plain RotatedPillarBlock on the shared log properties, with the
     * caller's MapColor.
     */
    private static Block log(MapColor mapColor) {
        return new RotatedPillarBlock(logProperties(mapColor));
    }

    /**
     * Returns a new Properties object on every call, copied from a vanilla log, so each log or
     * wood block gets its own object instead of sharing one.
     */
    private static BlockBehaviour.Properties logProperties(MapColor mapColor) {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_49999_)
                .m_284180_(mapColor)
                .m_60978_(2.0F)
                .m_60918_(SoundType.f_56736_);
    }

    /**
     * A shorthand for registerBlock with a full copy of the template's properties. The template is
     * read when the supplier runs, during block registration.
     */
    private static RegistryObject<Block> registerStone(String name, Block template) {
        return registerBlock(name, () -> new Block(BlockBehaviour.Properties.m_60926_(template)));
    }

    /**
     * Each call builds a new StructureMarkerBlock with the same chain and registers it as a secret
     * block, with an item but outside BLOCKS_TAB.
     */
    private static RegistryObject<Block> registerMarker(String name) {
        return registerSecretBlock(name, () -> new StructureMarkerBlock(BlockBehaviour.Properties
                .m_60926_(Blocks.f_50375_)
                .m_60910_()
                .m_60955_()
                .m_222994_()
                .m_278166_(PushReaction.BLOCK)));
    }

    /**
     * A new Properties object per call, so the roots wall, floor and stairs never share a mutable
     * builder.
     */
    private static BlockBehaviour.Properties indestructibleRootsProperties() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50752_)
                .m_284180_(MapColor.f_283889_)
                .m_60918_(SoundType.f_154678_)
                .m_278166_(PushReaction.BLOCK);
    }

    /**
     * Palace blocks share everything except the MapColor, and the function given to m_60953_
     * returns 2 for every state.
     */
    private static BlockBehaviour.Properties indestructiblePalaceProperties(MapColor color) {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50752_)
                .m_284180_(color)
                .m_60918_(SoundType.f_56744_)
                .m_60953_(state -> 2)
                .m_278166_(PushReaction.BLOCK);
    }

    /**
     * Registers the block, then a BlockItem under the same name, so the block and its item share
     * one id. It then appends the block to the tab list and returns the holder the caller keeps.
     */
    private static <T extends Block> RegistryObject<T> registerBlock(String name, Supplier<T> supplier) {
        RegistryObject<T> block = BLOCKS.register(name, supplier);
        // block.get() runs only inside the item supplier, which fires when items register, after
        // blocks have been created.
        ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        BLOCKS_TAB_CONTENTS.add(block);
        return block;
    }

    /**
     * Same as registerBlock minus the tab entry. Used for markers, forcefield, goner button and
     * egg hunter, which can exist as items but are hidden from the blocks tab.
     */
    private static <T extends Block> RegistryObject<T> registerSecretBlock(String name, Supplier<T> supplier) {
        RegistryObject<T> block = BLOCKS.register(name, supplier);
        ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    /**
     * The event fires once per pack type. Any type other than SERVER_DATA returns at once, so the
     * pack is offered only as server data.
     */
    private static void addPackFinders(AddPackFindersEvent event) {
        if (event.getPackType() != PackType.SERVER_DATA) {
            return;
        }
        // Finds the folder dark_world_pack inside the mod file with the id "chaotic_spells". It is
        // resolved once per event, before the repository source is added, and then captured by the
        // lambda.
        Path packRoot = ModList.get().getModFileById("chaotic_spells")
                .getFile()
                .findResource("dark_world_pack");
        event.addRepositorySource(consumer -> {
            // The pack gets the id "chaotic_spells:dark_world" and Position.TOP, and its resources
            // are read through PathPackResources rooted at packRoot.
            Pack pack = Pack.m_245429_("chaotic_spells:dark_world",
                    Component.m_237113_("Chaotic Content: Dark World"),
                    true,
                    id -> new PathPackResources(id, true, packRoot),
                    PackType.SERVER_DATA,
                    Pack.Position.TOP,
                    PackSource.f_10528_);
            // If the factory yields null, nothing is handed to the consumer and loading continues
            // without this pack.
            if (pack != null) {
                consumer.accept(pack);
            }
        });
    }
}
