/*
 * Checks Dark World terrain on a TestHost server in three ways. First, the chunk generator is
 * driven directly on a board chunk at (0, 0) and on a field chunk that fieldChunk finds, and the
 * result is read back through the level. Second, an old chunk is edited by hand, a Forge
 * ChunkEvent.Load is posted, and its reshaping is checked only after ticking. Third, the host's
 * pack list is searched for the dark_world data pack. Field checks compare against
 * ScarletTerrain.heightAt rather than fixed heights, so they follow whatever that function
 * returns.
 */
package com.example.chaotic_world_content.darkworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.darkworld.world.ChalkyCliffsTerrain;
import com.example.chaotic_world_content.darkworld.world.DarkWorldChunkGenerator;
import com.example.chaotic_world_content.darkworld.world.ScarletTerrain;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Dark World terrain: its data pack, the chunk generator as the game calls it, and the migration of old chunks on load. */
class DarkWorldTerrainTest {
    /**
     * JUnit 5 creates a new instance for each test method by default, so TestHost.server() is
     * called once per test.
     */
    private final Host host = TestHost.server();

    @Test
    void generatorLaysBoardAndFieldColumnsAndDecoratesField() {
        ServerLevel darkWorld = host.server.m_129880_(DarkWorldRegistry.DARK_WORLD);
        // Each Holder is built around null, so any generator path these tests reach has to run
        // without those values.
        DarkWorldChunkGenerator generator = new DarkWorldChunkGenerator(new FlatLevelGeneratorSettings(),
                Holder.m_205709_(null), Holder.m_205709_(null), Holder.m_205709_(null));
        ChunkAccess board = new ChunkAccess(new ChunkPos(0, 0), darkWorld);
        // m_213974_ returns a future. Running it on Runnable::run and calling join() makes the
        // fill finish before the block reads below.
        generator.m_213974_(Runnable::run, null, null, null, board).join();
        // Chunk (0, 0) is board ground. The test expects Blocks.f_50752_ at y 0, the checker block
        // at y 64 and dark_stone directly under it at y 63.
        assertTrue(darkWorld.m_8055_(new BlockPos(5, 0, 5)).m_60713_(Blocks.f_50752_));
        assertTrue(darkWorld.m_8055_(new BlockPos(5, 64, 5)).m_60713_(DarkWorldRegistry.CHECKER_BLOCK.get()));
        assertTrue(darkWorld.m_8055_(new BlockPos(5, 63, 5)).m_60713_(darkStone()));

        // This chunk's columns all fail ChalkyCliffsTerrain.isBiome, so the surface heights
        // checked here come from ScarletTerrain.
        ChunkPos fieldPos = fieldChunk();
        ChunkAccess field = new ChunkAccess(fieldPos, darkWorld);
        generator.m_213974_(Runnable::run, null, null, null, field).join();
        // Samples the column at offset (3, 3) inside the field chunk. The test expects grass at
        // the surface, dark dirt at surface-3, dark_stone at surface-4 and nothing solid at
        // surface+1.
        int x = fieldPos.m_45604_() + 3;
        int z = fieldPos.m_45605_() + 3;
        int surface = ScarletTerrain.heightAt(0L, x, z);
        assertTrue(darkWorld.m_8055_(new BlockPos(x, surface, z)).m_60713_(DarkWorldRegistry.DARK_GRASS_BLOCK.get()));
        assertTrue(darkWorld.m_8055_(new BlockPos(x, surface - 3, z)).m_60713_(DarkWorldRegistry.DARK_DIRT.get()));
        assertTrue(darkWorld.m_8055_(new BlockPos(x, surface - 4, z)).m_60713_(darkStone()));
        assertTrue(darkWorld.m_8055_(new BlockPos(x, surface + 1, z)).m_60795_());
        // The heightmap query reports one above heightAt. For example, a surface block at y 70
        // must give 71.
        assertEquals(surface + 1, generator.m_214096_(x, z, Heightmap.Types.WORLD_SURFACE_WG, null, null));

        // Decoration runs on the chunk already filled above. Then each of its 256 columns is
        // checked one block above its heightAt surface.
        generator.m_213609_(darkWorld, field, null);
        int grass = 0;
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                int gx = fieldPos.m_45604_() + dx;
                int gz = fieldPos.m_45605_() + dz;
                if (darkWorld.m_8055_(new BlockPos(gx, ScarletTerrain.heightAt(darkWorld.m_7328_(), gx, gz) + 1, gz))
                        .m_60713_(DarkWorldRegistry.TALL_PURPLE_GRASS.get())) {
                    grass++;
                }
            }
        }
        // More than 100 of the 256 columns must carry tall purple grass.
        assertTrue(grass > 100, "tall grass columns: " + grass);
    }

    @Test
    void oldChunkIsReshapedAfterLoad() {
        ServerLevel darkWorld = host.server.m_129880_(DarkWorldRegistry.DARK_WORLD);
        ChunkPos pos = fieldChunk();
        // Starts four chunks further along the second chunk coordinate. It then steps along the
        // first coordinate until the sampled column at offset (3, 3) is off the chalky cliffs, so
        // ScarletTerrain gives its surface.
        pos = new ChunkPos(pos.f_45578_, pos.f_45579_ + 4);
        while (ChalkyCliffsTerrain.isBiome(pos.m_45604_() + 3, pos.m_45605_() + 3)) {
            pos = new ChunkPos(pos.f_45578_ + 1, pos.f_45579_);
        }
        int x = pos.m_45604_() + 3;
        int z = pos.m_45605_() + 3;
        int surface = ScarletTerrain.heightAt(darkWorld.m_7328_(), x, z);
        // The older chunk's soil where the host's flat ground stands, and leftovers of an older, higher surface.
        for (int y = surface - 3; y < 64; y++) {
            // Fills dark dirt from surface-3 up to y 63, so the column carries extra soil whenever
            // its surface lies below 64.
            darkWorld.m_7731_(new BlockPos(x, y, z), DarkWorldRegistry.DARK_DIRT.get().m_49966_(), 3);
        }
        darkWorld.m_7731_(new BlockPos(x, surface + 6, z), DarkWorldRegistry.DARK_GRASS_BLOCK.get().m_49966_(), 3);
        darkWorld.m_7731_(new BlockPos(x, surface + 2, z), DarkWorldRegistry.DARK_DIRT.get().m_49966_(), 3);
        // This block at surface+3 is the one the final assertion expects to be left alone by the
        // reshape.
        darkWorld.m_7731_(new BlockPos(x, surface + 3, z), Blocks.f_50069_.m_49966_(), 3);

        // Posting the load event does not reshape the chunk at once. The chunk is not marked in
        // DarkWorldProgressData until after four ticks, so the work is deferred to ticking.
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(darkWorld.m_7726_().m_7131_(pos.f_45578_, pos.f_45579_), darkWorld, false));
        assertFalse(DarkWorldProgressData.get(darkWorld).isChunkShaped(pos.m_45588_()));
        host.command("/tick 4");
        assertTrue(DarkWorldProgressData.get(darkWorld).isChunkShaped(pos.m_45588_()));
        // After reshaping, the column must have grass at surface and dirt at surface-1, with the
        // planted grass at +6 and dirt at +2 both gone.
        assertTrue(darkWorld.m_8055_(new BlockPos(x, surface, z)).m_60713_(DarkWorldRegistry.DARK_GRASS_BLOCK.get()));
        assertTrue(darkWorld.m_8055_(new BlockPos(x, surface - 1, z)).m_60713_(DarkWorldRegistry.DARK_DIRT.get()));
        assertTrue(darkWorld.m_8055_(new BlockPos(x, surface + 6, z)).m_60795_());
        assertTrue(darkWorld.m_8055_(new BlockPos(x, surface + 2, z)).m_60795_());
        // Blocks that are not terrain survive.
        assertTrue(darkWorld.m_8055_(new BlockPos(x, surface + 3, z)).m_60713_(Blocks.f_50069_));
    }

    @Test
    void darkWorldDataPackIsOfferedOnTop() {
        // Matches pack entries by substrings of their text form, the id and "SERVER_DATA, TOP". On
        // failure, the whole list is shown as the assertion message.
        assertTrue(host.packs.stream().anyMatch(pack -> pack.contains("chaotic_spells:dark_world") && pack.contains("SERVER_DATA, TOP")),
                host.packs.toString());
    }

    /** A chunk well off the board whose columns are scarlet field. */
    private static ChunkPos fieldChunk() {
        // Scans chunks from first coordinate 30 upward with the second fixed at 0, so cx 30 covers
        // x 480-495 and z 0-15. The inner loops stop at the first cliff column. The outer loop has
        // no bound and ends only when it finds an all-field chunk.
        for (int cx = 30; ; cx++) {
            boolean field = true;
            for (int dx = 0; dx < 16 && field; dx++) {
                for (int dz = 0; dz < 16 && field; dz++) {
                    field = !ChalkyCliffsTerrain.isBiome(cx * 16 + dx, dz);
                }
            }
            if (field) {
                return new ChunkPos(cx, 0);
            }
        }
    }

    /**
     * Looks up roaring:dark_stone in the Forge block registry on every call.
     */
    private static Block darkStone() {
        return net.minecraftforge.registries.ForgeRegistries.BLOCKS.getValue(new net.minecraft.resources.ResourceLocation("roaring", "dark_stone"));
    }
}
