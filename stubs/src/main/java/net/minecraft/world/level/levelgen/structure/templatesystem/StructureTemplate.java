// Stand-in for Minecraft's StructureTemplate (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    private String author = "?";
    private final java.util.Map<BlockPos, BlockState> blocks = new java.util.LinkedHashMap<>();

    /** placeInWorld: sets each held block at pos plus its offset (no mirror or rotation). */
    public boolean m_230328_(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        blocks.forEach((offset, state) -> level.m_7731_(pos.m_121955_(offset), state, flags));
        return !blocks.isEmpty();
    }

    /** fillFromWorld: holds every block in the box except the ignored one. */
    public void m_163802_(Level level, BlockPos pos, Vec3i size, boolean withEntities, Block toIgnore) {
        blocks.clear();
        for (int x = 0; x < size.m_123341_(); x++) {
            for (int y = 0; y < size.m_123342_(); y++) {
                for (int z = 0; z < size.m_123343_(); z++) {
                    BlockState state = level.m_8055_(pos.m_7918_(x, y, z));
                    if (toIgnore == null || !state.m_60713_(toIgnore)) {
                        blocks.put(new BlockPos(x, y, z), state);
                    }
                }
            }
        }
    }

    /** load: the palette and blocks of a structure NBT file. */
    void load(CompoundTag tag) {
        net.minecraft.nbt.ListTag paletteTag = tag.m_128437_("palette", 10);
        net.minecraft.nbt.ListTag blockList = tag.m_128437_("blocks", 10);
        blocks.clear();
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag entry = blockList.m_128728_(i);
            net.minecraft.nbt.ListTag posTag = entry.m_128437_("pos", 3);
            blocks.put(new BlockPos(posTag.m_128763_(0), posTag.m_128763_(1), posTag.m_128763_(2)),
                    net.minecraft.nbt.NbtUtils.m_247651_(null, paletteTag.m_128728_(entry.m_128451_("state"))));
        }
    }

    public void m_74612_(String author) {
        this.author = author;
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, CompoundTag f_74677_) {
    }
}
