/*
 * Rewrites Roots template blocks as they are placed. Placeholder and marker blocks become
 * Blocks.f_50016_, the forcefield or a button variant, chest placeholders become loot chests tied
 * to a loot table, and spawners get shorter delays. m_7382_ tests the block in a fixed order and
 * returns the first match, leaving unmatched blocks unchanged. Every replacement keeps the
 * original position through replace.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.darkworld.block.StructureMarkerBlock;
import com.mojang.serialization.Codec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.registries.ForgeRegistries;

public final class RootsStructureProcessor extends StructureProcessor {
    /**
     * Codec.unit carries no data, so a decoded processor has forcefieldUnlocked false.
     */
    public static final Codec<RootsStructureProcessor> CODEC = Codec.unit(() -> new RootsStructureProcessor(false));

    private static final ResourceLocation ROOTS_LOOT = new ResourceLocation("chaotic_spells", "chests/roots");
    private static final ResourceLocation EMPTY_DISC_LOOT = new ResourceLocation("chaotic_spells", "chests/roots_empty_disc");
    private static final ResourceLocation LOOTR_CHEST = new ResourceLocation("lootr", "lootr_chest");

    /**
     * Chooses the EVENT_1 result: true gives Blocks.f_50016_, false gives ROOTS_FORCEFIELD.
     */
    private final boolean forcefieldUnlocked;

    public RootsStructureProcessor(boolean forcefieldUnlocked) {
        this.forcefieldUnlocked = forcefieldUnlocked;
    }

    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo m_7382_(
            LevelReader level,
            BlockPos offset,
            BlockPos pivot,
            StructureTemplate.StructureBlockInfo rawInfo,
            StructureTemplate.StructureBlockInfo info,
            StructurePlaceSettings settings
    ) {
        // The branches test the template block in the order below; EVENT_2 becomes a chest with
        // EMPTY_DISC_LOOT.
        Block block = info.f_74676_().m_60734_();

        if (block == DarkWorldRegistry.FILLER.get()) {
            return replace(info, Blocks.f_50016_.m_49966_(), null);
        }

        if (block == DarkWorldRegistry.EVENT_1.get()) {
            BlockState state = this.forcefieldUnlocked
                    ? Blocks.f_50016_.m_49966_()
                    : DarkWorldRegistry.ROOTS_FORCEFIELD.get().m_49966_();

            return replace(info, state, null);
        }

        if (block == DarkWorldRegistry.EVENT_2.get()) {
            return makeLootChest(info, EMPTY_DISC_LOOT);
        }

        if (block == DarkWorldRegistry.EVENT_3.get()) {
            return replace(info, Blocks.f_50016_.m_49966_(), null);
        }

        // Copies the f_61376_ and f_61374_ values from the template state onto ROOTS_GONER_BUTTON
        // and sets f_61448_ to false. The template state needs both copied properties, because
        // m_61143_ is called without a check.
        if (block == DarkWorldRegistry.GONER_BUTTON.get()) {
            BlockState state = DarkWorldRegistry.ROOTS_GONER_BUTTON.get().m_49966_()
                    .m_61124_(
                            BlockStateProperties.f_61376_,
                            info.f_74676_().m_61143_(BlockStateProperties.f_61376_)
                    )
                    .m_61124_(
                            BlockStateProperties.f_61374_,
                            info.f_74676_().m_61143_(BlockStateProperties.f_61374_)
                    )
                    .m_61124_(
                            BlockStateProperties.f_61448_,
                            false
                    );

            return replace(info, state, null);
        }

        if (block instanceof StructureMarkerBlock) {
            return replace(info, Blocks.f_50016_.m_49966_(), null);
        }

        // Spawners without a tag fall through the remaining checks and stay unchanged.
        if (block == Blocks.f_50085_ && info.f_74677_() != null) {
            return replace(info, info.f_74676_(), accelerateSpawner(info.f_74677_()));
        }

        ResourceLocation blockId = ForgeRegistries.BLOCKS.getKey(block);

        // A lootr chest already in the template keeps a copy of its tag, is pointed at ROOTS_LOOT,
        // and loses any stored LootTableSeed. A missing tag starts from an empty one.
        if (LOOTR_CHEST.equals(blockId)) {
            CompoundTag nbt = info.f_74677_() == null
                    ? new CompoundTag()
                    : info.f_74677_().m_6426_();

            nbt.m_128359_("id", LOOTR_CHEST.toString());
            nbt.m_128359_("LootTable", ROOTS_LOOT.toString());
            nbt.m_128473_("LootTableSeed");

            return replace(info, info.f_74676_(), nbt);
        }

        return info;
    }

    /**
     * Copies the tag and sets the delay window to 67..267, treating absent bounds as 200 and 800.
     * If either old bound was higher, the current Delay (or the minimum when absent) is cut to a
     * third, at least 1. Example: 200/800 with Delay 20 gives Delay 6, and with no Delay gives 66.
     * Bounds already within 67/267 keep Delay but are still set to 67/267.
     */
    static CompoundTag accelerateSpawner(CompoundTag original) {
        CompoundTag nbt = original.m_6426_();

        int minimum = nbt.m_128441_("MinSpawnDelay") ? (int) nbt.m_128448_("MinSpawnDelay") : 200;
        int maximum = nbt.m_128441_("MaxSpawnDelay") ? (int) nbt.m_128448_("MaxSpawnDelay") : 800;

        if (minimum > 67 || maximum > 267) {
            int delay = nbt.m_128441_("Delay") ? (int) nbt.m_128448_("Delay") : minimum;
            nbt.m_128376_("Delay", (short) Math.max(1, delay / 3));
        }

        nbt.m_128376_("MinSpawnDelay", (short) 67);
        nbt.m_128376_("MaxSpawnDelay", (short) 267);

        return nbt;
    }

    /**
     * Uses the lootr chest when the registry yields it, else Blocks.f_50087_, and faces it EAST
     * when the state has ChestBlock.f_51478_. The new tag holds the block's id (or
     * minecraft:chest) and the given loot table, with no seed.
     */
    private static StructureTemplate.StructureBlockInfo makeLootChest(
            StructureTemplate.StructureBlockInfo info,
            ResourceLocation lootTable
    ) {
        Block block = ForgeRegistries.BLOCKS.getValue(LOOTR_CHEST);

        if (block == null || block == Blocks.f_50016_) {
            block = Blocks.f_50087_;
        }

        BlockState state = block.m_49966_();

        if (state.m_61138_(ChestBlock.f_51478_)) {
            state = state.m_61124_(ChestBlock.f_51478_, Direction.EAST);
        }

        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);

        CompoundTag nbt = new CompoundTag();
        nbt.m_128359_("id", id == null ? "minecraft:chest" : id.toString());
        nbt.m_128359_("LootTable", lootTable.toString());

        return replace(info, state, nbt);
    }

    /**
     * Keeps the position from info and swaps in the state and tag; a null tag leaves no block
     * entity data.
     */
    private static StructureTemplate.StructureBlockInfo replace(
            StructureTemplate.StructureBlockInfo info,
            BlockState state,
            @Nullable CompoundTag nbt
    ) {
        return new StructureTemplate.StructureBlockInfo(info.f_74675_(), state, nbt);
    }

    @Override
    protected StructureProcessorType<?> m_6953_() {
        return DarkWorldRegistry.ROOTS_PROCESSOR.get();
    }
}
