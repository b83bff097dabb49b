// Stand-in for Minecraft's StructureTemplate (not the real class): only the members this mod calls, and the structure NBT form it is read from and saved as.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class StructureTemplate {
    private String author = "?";
    private Vec3i size = new Vec3i(0, 0, 0);
    private final List<StructureBlockInfo> blocks = new ArrayList<>();

    /** placeInWorld: sets each held block at pos plus its offset (no mirror or rotation). */
    public boolean m_230328_(ServerLevel level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        // Unlike Minecraft, settings, pivot and random are ignored: no processors or box clipping,
        // and saved block-entity data is not put back.
        blocks.forEach(info -> level.m_7731_(pos.m_121955_(info.f_74675_()), info.f_74676_(), flags));
        return !blocks.isEmpty();
    }

    /** fillFromWorld: holds every block in the box except the ignored one, with its block entity's data. */
    public void m_163802_(Level level, BlockPos pos, Vec3i size, boolean withEntities, Block toIgnore) {
        // withEntities is ignored, so no entities are taken, and blocks stay in scan order,
        // whereas Minecraft groups and sorts them.
        this.size = size;
        blocks.clear();
        for (int x = 0; x < size.m_123341_(); x++) {
            for (int y = 0; y < size.m_123342_(); y++) {
                for (int z = 0; z < size.m_123343_(); z++) {
                    BlockState state = level.m_8055_(pos.m_7918_(x, y, z));
                    if (toIgnore == null || !state.m_60713_(toIgnore)) {
                        BlockEntity blockEntity = level.m_7702_(pos.m_7918_(x, y, z));
                        blocks.add(new StructureBlockInfo(new BlockPos(x, y, z), state, blockEntity == null ? null : blockEntity.m_187480_()));
                    }
                }
            }
        }
    }

    /** load: the size, palette and blocks of a structure NBT file. */
    void load(CompoundTag tag) {
        // Reads only the single palette key, with no palettes list, entities or data upgrading,
        // unlike Minecraft.
        ListTag sizeTag = tag.m_128437_("size", 3);
        size = new Vec3i(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2));
        ListTag paletteTag = tag.m_128437_("palette", 10);
        ListTag blockList = tag.m_128437_("blocks", 10);
        blocks.clear();
        for (int i = 0; i < blockList.size(); i++) {
            CompoundTag entry = blockList.m_128728_(i);
            ListTag posTag = entry.m_128437_("pos", 3);
            blocks.add(new StructureBlockInfo(new BlockPos(posTag.m_128763_(0), posTag.m_128763_(1), posTag.m_128763_(2)),
                    NbtUtils.m_247651_(null, paletteTag.m_128728_(entry.m_128451_("state"))),
                    entry.m_128425_("nbt", 10) ? entry.m_128469_("nbt") : null));
        }
    }

    /** save: the template as a structure NBT file holds it (size, palette with block properties, blocks, entities). */
    public CompoundTag m_74618_(CompoundTag tag) {
        List<BlockState> palette = new ArrayList<>();
        ListTag blockList = new ListTag();
        for (StructureBlockInfo info : blocks) {
            if (!palette.contains(info.f_74676_())) {
                palette.add(info.f_74676_());
            }
            CompoundTag entry = new CompoundTag();
            entry.m_128365_("pos", ints(info.f_74675_().m_123341_(), info.f_74675_().m_123342_(), info.f_74675_().m_123343_()));
            entry.m_128405_("state", palette.indexOf(info.f_74676_()));
            if (info.f_74677_() != null) {
                entry.m_128365_("nbt", info.f_74677_());
            }
            blockList.add(entry);
        }
        ListTag paletteTag = new ListTag();
        for (BlockState state : palette) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Name", String.valueOf(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
            CompoundTag properties = new CompoundTag();
            state.valueNames().forEach(properties::m_128359_);
            if (!properties.equals(new CompoundTag())) {
                entry.m_128365_("Properties", properties);
            }
            paletteTag.add(entry);
        }
        tag.m_128365_("size", ints(size.m_123341_(), size.m_123342_(), size.m_123343_()));
        tag.m_128365_("palette", paletteTag);
        tag.m_128365_("blocks", blockList);
        // Entities are always an empty list and no DataVersion is written, unlike Minecraft.
        tag.m_128365_("entities", new ListTag());
        return tag;
    }

    private static ListTag ints(int... values) {
        ListTag list = new ListTag();
        for (int value : values) {
            list.add(IntTag.m_128679_(value));
        }
        return list;
    }

    public void m_74612_(String author) {
        this.author = author;
    }

    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, CompoundTag f_74677_) {
    }
}
