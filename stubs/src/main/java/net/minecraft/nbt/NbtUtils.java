// Stand-in for Minecraft's NbtUtils (not the real class): only the members this mod calls.
package net.minecraft.nbt;

import java.util.UUID;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class NbtUtils {
    public static Tag m_129226_(UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        return new ValueTag(11, new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof ValueTag t && t.value instanceof int[] a && a.length == 4)) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of type int array with 4 entries, but found " + tag);
        }
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** readBlockState: the named block's state with the "Properties" it has (others are skipped); air for an unknown block. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        // The blocks argument is ignored here and the name is looked up in Forge's block registry,
        // and an unparsable name gives air, whereas Minecraft uses the given lookup and throws.
        Block block = id == null ? null : ForgeRegistries.BLOCKS.getValue(id);
        BlockState state = (block == null ? Blocks.f_50016_ : block).m_49966_();
        CompoundTag properties = tag.m_128469_("Properties");
        for (String name : properties.entries().keySet()) {
            BlockState changed = state.withValue(name, properties.m_128461_(name));
            state = changed == null ? state : changed;
        }
        return state;
    }
}
