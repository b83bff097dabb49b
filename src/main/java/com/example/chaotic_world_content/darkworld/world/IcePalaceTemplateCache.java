/*
 * Loads one structure template of fixed size 181x22x203 from the level's template lookup, checks
 * its size, and indexes the blocks it keeps into per-column lists and into lists of marked
 * positions: event markers 1 to 10, spawners, loot chests, pressure plates and buttons. get builds
 * the instance at most once at a time, under a class lock behind a volatile field, and clear drops
 * it so the next get reloads. load makes two passes over the template's block list. The first
 * records where filler lies; the second keeps blocks, drops air that borders no filler, and drops
 * two excluded block types. All results are wrapped or copied so the shared instance is read-only.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process-wide cache of one 181x22x203 structure template, loaded once (and again after an editor
 * save) and then shared read-only.
 */
final class IcePalaceTemplateCache {
    /**
     * The template's size tag must match these three values exactly, or load throws.
     */
    static final int SIZE_X = 181;
    static final int SIZE_Y = 22;
    static final int SIZE_Z = 203;

    private static final Logger LOGGER = LoggerFactory.getLogger("bielgg_spells/glaceir_template");
    private static final ResourceLocation TEMPLATE = new ResourceLocation("chaotic_spells", "glaceir");
    /**
     * Volatile, so a caller on the lock-free path in get sees the instance only after load has
     * fully built it.
     */
    private static volatile IcePalaceTemplateCache cached;

    /**
     * Indexed by x + z * SIZE_X with y ignored, and null where a column kept no block. Each list
     * holds blocks in template list order, not sorted by y.
     */
    private final List<CachedBlock>[] columns;
    /**
     * Length 11, with slot 0 left null so that event numbers 1 to 10 index directly.
     */
    private final List<BlockPos>[] events;
    private final List<BlockPos> spawners;
    private final List<BlockPos> lootChests;
    private final List<BlockPos> pressurePlates;
    private final List<BlockPos> gonerButtons;
    /**
     * Equals the retained count from load, so repaired air blocks are included.
     */
    private final int blockCount;

    private IcePalaceTemplateCache(
        List<CachedBlock>[] columns,
        List<BlockPos>[] events,
        List<BlockPos> spawners,
        List<BlockPos> lootChests,
        List<BlockPos> pressurePlates,
        List<BlockPos> gonerButtons,
        int blockCount
    ) {
        this.columns = columns;
        this.events = events;
        // The copies keep the cached lists separate from the ArrayLists load filled.
        this.spawners = List.copyOf(spawners);
        this.lootChests = List.copyOf(lootChests);
        this.pressurePlates = List.copyOf(pressurePlates);
        this.gonerButtons = List.copyOf(gonerButtons);
        this.blockCount = blockCount;
    }

    /**
     * The field is read once for the fast path and read again under the lock, so two callers
     * racing on a cold cache load only once. If load throws, cached stays null and the next call
     * tries again.
     */
    static IcePalaceTemplateCache get(ServerLevel level) {
        IcePalaceTemplateCache value = cached;
        if (value != null) {
            return value;
        }
        synchronized (IcePalaceTemplateCache.class) {
            value = cached;
            if (value == null) {
                value = load(level);
                cached = value;
            }
        }
        return value;
    }

    /**
     * Drops the cached template, so the next get reads the one just saved.
     */
    static void clear() {
        // A caller that has already read the old instance in get keeps using it.
        cached = null;
    }

    int blockCount() {
        return blockCount;
    }

    /**
     * Any x or z outside the template gives an empty list rather than an exception; for example
     * x=2, z=1 reads columns[183].
     */
    List<CachedBlock> column(int x, int z) {
        if (x < 0 || x >= SIZE_X || z < 0 || z >= SIZE_Z) {
            return List.of();
        }
        List<CachedBlock> column = columns[x + z * SIZE_X];
        return column == null ? List.of() : column;
    }

    List<BlockPos> event(int number) {
        // Numbers 0, 11 or negative fall through to an empty list, which also keeps the null slot
        // 0 from ever being returned.
        return number >= 1 && number < events.length ? events[number] : List.of();
    }

    List<BlockPos> spawners() {
        return spawners;
    }

    List<BlockPos> lootChests() {
        return lootChests;
    }

    List<BlockPos> pressurePlates() {
        return pressurePlates;
    }

    List<BlockPos> gonerButtons() {
        return gonerButtons;
    }

    private static IcePalaceTemplateCache load(ServerLevel level) {
        // Raw generic arrays, since Java cannot create List<CachedBlock>[] directly.
        List<CachedBlock>[] columns = new List[SIZE_X * SIZE_Z];
        List<BlockPos>[] events = new List[11];
        for (int event = 1; event <= 10; event++) {
            events[event] = new ArrayList<>();
        }
        List<BlockPos> spawners = new ArrayList<>();
        List<BlockPos> lootChests = new ArrayList<>();
        List<BlockPos> pressurePlates = new ArrayList<>();
        List<BlockPos> gonerButtons = new ArrayList<>();

        // The template manager's lookup, as the game's own: a saved (generated) template first, then
        // the data-pack resource.
        CompoundTag root = level.m_215082_().m_230407_(TEMPLATE)
            .orElseThrow(() -> new IllegalStateException("Missing Glaceir template " + TEMPLATE))
            .m_74618_(new CompoundTag());
        {
            ListTag size = root.m_128437_("size", 3);
            int sizeX = size.m_128763_(0);
            int sizeY = size.m_128763_(1);
            int sizeZ = size.m_128763_(2);
            // The size check runs before any block is read, so a template of the wrong size caches
            // nothing.
            if (sizeX != SIZE_X || sizeY != SIZE_Y || sizeZ != SIZE_Z) {
                throw new IllegalStateException("Glaceir template must be " + SIZE_X + "x" + SIZE_Y + "x" + SIZE_Z + ", found " + sizeX + "x" + sizeY + "x" + sizeZ);
            }

            ListTag paletteTag = root.m_128437_("palette", 10);
            // Each block entry's "state" number is an index into this palette.
            BlockState[] palette = new BlockState[paletteTag.size()];
            for (int i = 0; i < palette.length; i++) {
                palette[i] = NbtUtils.m_247651_(level.m_246945_(Registries.f_256747_), paletteTag.m_128728_(i));
            }

            ListTag blocks = root.m_128437_("blocks", 10);

            // First pass: mark every filler block position.
            boolean[] filler = new boolean[SIZE_X * SIZE_Y * SIZE_Z];
            // All filler must be known before any air is judged by its neighbours, whatever order
            // the block list has, hence a separate first pass.
            for (int i = 0; i < blocks.size(); i++) {
                CompoundTag entry = blocks.m_128728_(i);
                ListTag posTag = entry.m_128437_("pos", 3);
                int x = posTag.m_128763_(0);
                int y = posTag.m_128763_(1);
                int z = posTag.m_128763_(2);
                // Entries positioned outside the template bounds are ignored, both here and in the
                // second pass.
                if (x < 0 || x >= SIZE_X || y < 0 || y >= SIZE_Y || z < 0 || z >= SIZE_Z) {
                    continue;
                }
                BlockState state = palette[entry.m_128451_("state")];
                if (state.m_60713_(DarkWorldRegistry.FILLER.get())) {
                    filler[index(x, y, z)] = true;
                }
            }

            int retained = 0;
            int repairedInteriorAir = 0;
            for (int i = 0; i < blocks.size(); i++) {
                CompoundTag entry = blocks.m_128728_(i);
                ListTag posTag = entry.m_128437_("pos", 3);
                int x = posTag.m_128763_(0);
                int y = posTag.m_128763_(1);
                int z = posTag.m_128763_(2);
                if (x < 0 || x >= SIZE_X || y < 0 || y >= SIZE_Y || z < 0 || z >= SIZE_Z) {
                    continue;
                }

                BlockPos local = new BlockPos(x, y, z);
                BlockState state = palette[entry.m_128451_("state")];
                // Air that has filler on at least one of its six faces is kept and counted below
                // as repaired interior air.
                boolean skippedAir = state.m_60795_() && !touchesFiller(x, y, z, filler);
                if (skippedAir || state.m_60713_(Blocks.f_50677_) || state.m_60713_(Blocks.f_50454_)) {
                    // Air is only kept where it borders filler; two block types are always dropped.
                    continue;
                }
                if (state.m_60795_()) {
                    repairedInteriorAir++;
                }
                // The tag is copied, so the cached block keeps its own copy. It stays null when
                // the entry has no compound "nbt".
                CompoundTag nbt = entry.m_128425_("nbt", 10)
                    ? entry.m_128469_("nbt").m_6426_()
                    : null;

                ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
                String path = id == null ? "" : id.m_135815_();
                // An id path of event_3 adds the position to events[3]. event_12 parses but falls
                // outside 1 to 10 and is ignored.
                if (id != null && "chaotic_spells".equals(id.m_135827_()) && path.startsWith("event_")) {
                    try {
                        int event = Integer.parseInt(path.substring("event_".length()));
                        if (event >= 1 && event <= 10) {
                            events[event].add(local);
                        }
                    } catch (NumberFormatException ignored) {
                        // A malformed event block name is not a runtime event and is skipped.
                    }
                }
                // The five checks are independent, so one block could be listed in more than one
                // list, and it is still added to its column afterwards.
                if (state.m_60713_(Blocks.f_50085_)) {
                    spawners.add(local);
                }
                if (id != null && "lootr".equals(id.m_135827_()) && "lootr_chest".equals(path)) {
                    lootChests.add(local);
                }
                if (id != null && "chaotic_spells".equals(id.m_135827_()) && "scarlet_pressure_plate".equals(path)) {
                    pressurePlates.add(local);
                }
                if (id != null && "chaotic_spells".equals(id.m_135827_()) && "goner_button".equals(path)) {
                    gonerButtons.add(local);
                }

                // Same column layout that column(x, z) reads back.
                int index = x + z * SIZE_X;
                if (columns[index] == null) {
                    columns[index] = new ArrayList<>();
                }
                columns[index].add(new CachedBlock(local, state, nbt));
                retained++;
            }

            // Columns are wrapped rather than copied, because column() hands these lists out
            // directly to every caller.
            for (int i = 0; i < columns.length; i++) {
                if (columns[i] != null) {
                    columns[i] = Collections.unmodifiableList(columns[i]);
                }
            }
            for (int event = 1; event <= 10; event++) {
                events[event] = List.copyOf(events[event]);
            }

            LOGGER.info(
                "Cached Glaceir: {} useful blocks ({} repaired interior air), {} Lootr chests, {} spawners",
                retained,
                repairedInteriorAir,
                lootChests.size(),
                spawners.size()
            );
            // retained becomes blockCount; the constructor copies the four position lists.
            return new IcePalaceTemplateCache(columns, events, spawners, lootChests, pressurePlates, gonerButtons, retained);
        }
    }

    /**
     * Only the six face neighbours count; diagonals do not.
     */
    private static boolean touchesFiller(int x, int y, int z, boolean[] filler) {
        return isFiller(x - 1, y, z, filler)
            || isFiller(x + 1, y, z, filler)
            || isFiller(x, y - 1, z, filler)
            || isFiller(x, y + 1, z, filler)
            || isFiller(x, y, z - 1, filler)
            || isFiller(x, y, z + 1, filler);
    }

    /**
     * Neighbours outside the template count as non-filler, so air on the template boundary is
     * judged only by its in-bounds faces.
     */
    private static boolean isFiller(int x, int y, int z, boolean[] filler) {
        return x >= 0 && x < SIZE_X
            && y >= 0 && y < SIZE_Y
            && z >= 0 && z < SIZE_Z
            && filler[index(x, y, z)];
    }

    private static int index(int x, int y, int z) {
        // Layout is x fastest, then z, then y; index(1, 2, 3) = 1 + 181 * (3 + 203 * 2) = 74030,
        // and the largest index, (180, 21, 202), is 808345, one below the array length.
        return x + SIZE_X * (z + SIZE_Z * y);
    }

    /**
     * nbt is null for blocks saved without block-entity data.
     */
    record CachedBlock(BlockPos localPos, BlockState state, CompoundTag nbt) {
    }
}
