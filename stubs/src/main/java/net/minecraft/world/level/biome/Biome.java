// Stand-in for Minecraft's Biome (not the real class): only the members this mod calls.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;

public class Biome {
    public static final Codec<Holder<Biome>> f_47431_ = Codec.unit(() -> null);
}
