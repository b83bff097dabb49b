// Stand-in for Minecraft's BiomeSource (not the real class): only the members this mod calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import java.util.stream.Stream;
import net.minecraft.core.Holder;

public class BiomeSource implements BiomeResolver {
    protected Codec<? extends BiomeSource> m_5820_() {
        return null;
    }

    protected Stream<Holder<Biome>> m_274359_() {
        return Stream.empty();
    }

    @Override
    public Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        return null;
    }
}
