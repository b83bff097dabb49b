/*
 * Places an ice palace only when the start chunk's center lies in the ChalkyCliffsTerrain biome.
 * It samples the terrain over the whole 181 by 203 footprint and buries the palace top 3 blocks
 * below the lowest shadow surface found. The structure then emits one IcePalaceStructurePiece at
 * the computed origin.
 */
package com.example.chaotic_world_content.worldgen;

import com.example.chaotic_world_content.darkworld.world.ChalkyCliffsTerrain;
import com.example.chaotic_world_content.darkworld.world.IcePalaceStructurePiece;
import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class IcePalaceStructure extends Structure {
    public static final Codec<IcePalaceStructure> CODEC = m_226607_(IcePalaceStructure::new);
    private static final int BURIAL_DEPTH = 3;

    public IcePalaceStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        ChunkPos startChunk = context.f_226628_();
        int centerX = startChunk.m_151390_();
        int centerZ = startChunk.m_151393_();
        if (!ChalkyCliffsTerrain.isBiome(centerX, centerZ)) return Optional.empty();

        long seed = context.f_226627_();
        // The offsets put the start chunk's center at index 90 of 181 and 101 of 203, the middle
        // of the footprint.
        int originX = centerX - 90;
        int originZ = centerZ - 101;

        int shadowSurface = Integer.MAX_VALUE;
        // 181 × 203 = 36,743 terrain samples per placement attempt; taking the minimum keeps the
        // whole top below ground.
        for (int x = 0; x < 181; x++) {
            for (int z = 0; z < 203; z++) {
                int worldX = originX + x;
                int worldZ = originZ + z;
                shadowSurface = Math.min(shadowSurface, ChalkyCliffsTerrain.sample(seed, worldX, worldZ).shadowSurfaceY());
            }
        }

        int topY = shadowSurface - BURIAL_DEPTH;
        // The palace is 22 blocks tall; keep its base at or above y = 2.
        int originY = Math.max(2, topY - 22 + 1);
        BlockPos origin = new BlockPos(originX, originY, originZ);
        // The anchor sits on the palace's top layer (originY + 21), above the start chunk's
        // center.
        BlockPos anchor = new BlockPos(centerX, originY + 22 - 1, centerZ);
        return Optional.of(new GenerationStub(anchor, builder -> builder.m_142679_(new IcePalaceStructurePiece(origin))));
    }

    @Override
    public StructureType<?> m_213658_() {
        return WorldgenRegistry.GLACEIR.get();
    }
}
