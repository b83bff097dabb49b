/*
 * Loads the roots.nbt structure from the server's resources once and keeps its retained blocks
 * grouped by X/Z column, so RootsStructurePiece can read one chunk at a time. get uses
 * double-checked locking on a volatile field: the first ServerLevel to ask triggers the load, and
 * later callers share that instance. load reads the size, palette and block list, drops
 * out-of-range and skipped blocks, and makes each column read-only. A failed load throws and
 * leaves the field null, so the next call tries again.
 */
package com.example.chaotic_world_content.darkworld.world;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class RootsTemplateCache {
    private static final Logger LOGGER = LoggerFactory.getLogger("bielgg_spells/roots_template");

    private static final ResourceLocation RESOURCE =
            new ResourceLocation("chaotic_spells", "structures/roots.nbt");

    /**
     * Null until the first successful load; volatile so the unlocked read in get sees a fully
     * built instance.
     */
    private static volatile RootsTemplateCache cached;

    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;
    /**
     * Indexed by x + z * sizeX; an entry stays null when no retained block lies in that column.
     */
    private final List<CachedBlock>[] columns;
    private final int blockCount;

    private RootsTemplateCache(
            int sizeX,
            int sizeY,
            int sizeZ,
            List<CachedBlock>[] columns,
            int blockCount
    ) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.columns = columns;
        this.blockCount = blockCount;
    }

    /**
     * The fast path returns without locking; the second read inside the lock stops two threads
     * that both saw null from loading twice.
     */
    static RootsTemplateCache get(ServerLevel level) {
        RootsTemplateCache value = cached;

        if (value != null) {
            return value;
        }

        synchronized (RootsTemplateCache.class) {
            value = cached;

            if (value == null) {
                value = load(level);
                cached = value;
            }

            return value;
        }
    }

    int sizeX() {
        return this.sizeX;
    }

    int sizeY() {
        return this.sizeY;
    }

    int sizeZ() {
        return this.sizeZ;
    }

    int blockCount() {
        return this.blockCount;
    }

    /**
     * Returns an empty list for out-of-range or empty columns, so callers never get null. Example:
     * with sizeX 59, column (3, 2) is index 3 + 2*59 = 121.
     */
    List<CachedBlock> column(int x, int z) {
        if (x < 0 || z < 0 || x >= this.sizeX || z >= this.sizeZ) {
            return List.of();
        }

        List<CachedBlock> column = this.columns[x + z * this.sizeX];

        return column == null ? List.of() : column;
    }

    private static RootsTemplateCache load(ServerLevel level) {
        // A missing resource throws IllegalStateException instead of producing an empty template.
        Resource resource = level.m_7654_()
                .m_177941_()
                .m_213713_(RESOURCE)
                .orElseThrow(() -> new IllegalStateException("Missing Roots template " + RESOURCE));

        try (InputStream stream = resource.m_215507_()) {
            CompoundTag root = NbtIo.m_128939_(stream);

            // List type 3 selects int tags and 10 selects compound tags, per the NBT tag ids.
            ListTag size = root.m_128437_("size", 3);

            int sizeX = size.m_128763_(0);
            int sizeY = size.m_128763_(1);
            int sizeZ = size.m_128763_(2);

            ListTag paletteTag = root.m_128437_("palette", 10);

            BlockState[] palette = new BlockState[paletteTag.size()];

            for (int i = 0; i < palette.length; i++) {
                // Palette entries resolve against the level's block registry; each block refers to
                // one by the int under "state".
                palette[i] = NbtUtils.m_247651_(
                        level.m_246945_(Registries.f_256747_),
                        paletteTag.m_128728_(i)
                );
            }

            @SuppressWarnings("unchecked")
            List<CachedBlock>[] columns = new List[sizeX * sizeZ];

            ListTag blocks = root.m_128437_("blocks", 10);

            int retained = 0;

            for (int i = 0; i < blocks.size(); i++) {
                CompoundTag entry = blocks.m_128728_(i);

                ListTag posTag = entry.m_128437_("pos", 3);

                int x = posTag.m_128763_(0);
                int y = posTag.m_128763_(1);
                int z = posTag.m_128763_(2);

                // Entries outside the declared size are dropped, keeping every retained position
                // inside the column array.
                if (x < 0
                        || x >= sizeX
                        || y < 0
                        || y >= sizeY
                        || z < 0
                        || z >= sizeZ) {
                    continue;
                }

                BlockState state = palette[entry.m_128451_("state")];

                // Air-type states and the Blocks.f_50677_ and Blocks.f_50454_ states are not
                // cached, so placement never writes them.
                if (state.m_60795_()
                        || state.m_60713_(Blocks.f_50677_)
                        || state.m_60713_(Blocks.f_50454_)) {
                    continue;
                }

                // Copies the block tag, or uses null when the entry has no compound "nbt", so
                // CachedBlock.nbt can be null.
                CompoundTag nbt = entry.m_128425_("nbt", 10)
                        ? entry.m_128469_("nbt").m_6426_()
                        : null;

                int index = x + z * sizeX;

                if (columns[index] == null) {
                    columns[index] = new ArrayList<>();
                }

                columns[index].add(new CachedBlock(
                        new BlockPos(x, y, z),
                        state,
                        nbt
                ));

                retained++;
            }

            // Read-only lists, since every caller shares the same columns.
            for (int i = 0; i < columns.length; i++) {
                if (columns[i] != null) {
                    columns[i] = Collections.unmodifiableList(columns[i]);
                }
            }

            LOGGER.info(
                    "Cached Roots template: {} useful blocks from {} entries",
                    retained,
                    blocks.size()
            );

            return new RootsTemplateCache(sizeX, sizeY, sizeZ, columns, retained);
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read Roots template " + RESOURCE, exception);
        }
    }

    /**
     * localPos is template-local; RootsStructurePiece adds its origin to it.
     */
    record CachedBlock(
            BlockPos localPos,
            BlockState state,
            CompoundTag nbt
    ) {
    }
}
