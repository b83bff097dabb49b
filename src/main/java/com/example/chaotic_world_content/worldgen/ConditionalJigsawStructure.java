package com.example.chaotic_world_content.worldgen;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.JigsawPlacement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;

/**
 * A surface jigsaw structure that only generates while unstable content is enabled (the unstable
 * toggle covers "structures"). With the toggle off, no start is found and nothing is placed.
 */
public final class ConditionalJigsawStructure extends Structure {
    public static final Codec<ConditionalJigsawStructure> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            m_226567_(instance),
            StructureTemplatePool.f_210555_.fieldOf("start_pool").forGetter(structure -> structure.startPool),
            Codec.intRange(0, 7).fieldOf("size").forGetter(structure -> structure.size))
        .apply(instance, ConditionalJigsawStructure::new));
    private static final int MAX_DISTANCE_FROM_CENTER = 80;

    private final Holder<StructureTemplatePool> startPool;
    private final int size;

    public ConditionalJigsawStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool, int size) {
        super(settings);
        this.startPool = startPool;
        this.size = size;
    }

    @Override
    protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        // Read at generation time, after the config has loaded.
        if (!ContentAvailability.unstableEnabled()) return Optional.empty();
        ChunkPos chunk = context.f_226628_();
        // The start sits on the chunk's corner and is projected onto the world surface.
        BlockPos start = new BlockPos(chunk.m_45604_(), 0, chunk.m_45605_());
        return JigsawPlacement.m_227238_(context, startPool, Optional.empty(), size, start, false,
            Optional.of(Heightmap.Types.WORLD_SURFACE_WG), MAX_DISTANCE_FROM_CENTER);
    }

    @Override
    public StructureType<?> m_213658_() {
        return WorldgenRegistry.CONDITIONAL_JIGSAW.get();
    }
}
