/*
 * Picks one of three biomes for each position: board inside ScarletTerrain's board, cliffs where
 * ChalkyCliffsTerrain.isBiome holds, otherwise field. The codec reads the cliffs biome as optional
 * and uses the field biome when it is missing.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Climate;

public final class DarkWorldBiomeSource extends BiomeSource {
    /**
     * On encode cliffs_biome is always written, so a decoded fallback is saved as an explicit
     * entry.
     */
    public static final Codec<DarkWorldBiomeSource> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Biome.f_47431_.fieldOf("board_biome").forGetter(source -> source.boardBiome),
            Biome.f_47431_.fieldOf("field_biome").forGetter(source -> source.fieldBiome),
            Biome.f_47431_.optionalFieldOf("cliffs_biome").forGetter(source -> Optional.of(source.cliffsBiome))
    ).apply(instance, instance.stable((board, field, cliffs) ->
            new DarkWorldBiomeSource(board, field, cliffs.orElse(field)))));

    private final Holder<Biome> boardBiome;
    private final Holder<Biome> fieldBiome;
    private final Holder<Biome> cliffsBiome;

    public DarkWorldBiomeSource(Holder<Biome> boardBiome, Holder<Biome> fieldBiome, Holder<Biome> cliffsBiome) {
        this.boardBiome = boardBiome;
        this.fieldBiome = fieldBiome;
        this.cliffsBiome = cliffsBiome;
    }

    @Override
    protected Codec<? extends BiomeSource> m_5820_() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> m_274359_() {
        // When the cliffs biome fell back to field, the same holder appears twice.
        return Stream.of(boardBiome, fieldBiome, cliffsBiome);
    }

    @Override
    public Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        // The quart coordinates go through QuartPos and get a +2 offset before both terrain
        // checks; quartY is ignored, so the biome is the same at every height.
        int x = QuartPos.m_175402_(quartX) + 2;
        int z = QuartPos.m_175402_(quartZ) + 2;
        // The board check comes first, so board wins where it overlaps the cliffs mask.
        if (ScarletTerrain.isInsideBoard(x, z)) {
            return boardBiome;
        }
        if (ChalkyCliffsTerrain.isBiome(x, z)) {
            return cliffsBiome;
        }
        return fieldBiome;
    }
}
