/*
 * Places the roots structure only at starts far enough from the world origin and outside the
 * ChalkyCliffsTerrain biome. RootsStructurePiece supplies both the piece origin and the entrance
 * used as the generation anchor.
 */
package com.example.chaotic_world_content.worldgen;

import com.example.chaotic_world_content.darkworld.world.ChalkyCliffsTerrain;
import com.example.chaotic_world_content.darkworld.world.RootsStructurePiece;
import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class RootsStructure extends Structure {
    public static final Codec<RootsStructure> CODEC = m_226607_(RootsStructure::new);
    private static final int MIN_BOARD_DISTANCE = 3500;

    public RootsStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        ChunkPos startChunk = context.f_226628_();
        long x = startChunk.m_45604_();
        long z = startChunk.m_45605_();
        // Coordinates are squared as longs because squares overflow int for large values; for
        // example, 3000 and 2000 give 13,000,000, which is at least 3500² = 12,250,000, so that
        // start passes.
        if ((x * x) + (z * z) < (long) MIN_BOARD_DISTANCE * MIN_BOARD_DISTANCE) return Optional.empty();
        int biomeX = startChunk.m_151390_();
        int biomeZ = startChunk.m_151393_();
        // This is the opposite biome test from IcePalaceStructure, so the two never share a start
        // chunk.
        if (ChalkyCliffsTerrain.isBiome(biomeX, biomeZ)) return Optional.empty();

        BlockPos origin = RootsStructurePiece.originFor(startChunk);
        // The entrance, not the origin, becomes the stub position.
        BlockPos entrance = RootsStructurePiece.entranceFor(origin);
        return Optional.of(new GenerationStub(entrance, builder ->
            builder.m_142679_(new RootsStructurePiece(context.f_226625_(), origin))
        ));
    }

    @Override
    public StructureType<?> m_213658_() {
        return WorldgenRegistry.ROOTS.get();
    }
}
