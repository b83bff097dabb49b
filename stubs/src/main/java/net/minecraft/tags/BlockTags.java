// Stand-in for Minecraft's BlockTags (not the real class): only the members this mod calls (ids carry the field names).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13035_ = tag("f_13035_");
    public static final TagKey<Block> f_13106_ = tag("f_13106_");
    public static final TagKey<Block> f_144280_ = tag("f_144280_");
    public static final TagKey<Block> f_144282_ = tag("f_144282_");
    public static final TagKey<Block> f_144285_ = tag("f_144285_");

    private BlockTags() {
    }

    private static TagKey<Block> tag(String name) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", name));
    }
}
