/*
 * Builds IcePalaceStructurePiece output one chunk at a time by calling m_213694_ with a box that
 * covers a single chunk column from y -64 to 319, then reads the Dark World. The first test moves
 * the origin until the entrance is off a cliff path and places a block above the entrance. It then
 * checks that GlaceirDungeonData lists the origin, the entrance is chalk and the block above is
 * cleared. The second test saves an edited palace through the /glaceir editor commands and checks
 * that the next piece reproduces the added block at the same local offset.
 */
package com.example.chaotic_world_content.darkworld;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.darkworld.world.ChalkyCliffsTerrain;
import com.example.chaotic_world_content.darkworld.world.IcePalaceStructurePiece;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Glaceir piece as world generation builds it chunk by chunk (the shipped template is a blank placeholder), and from an editor save. */
class GlaceirPalaceTest {
    private final Host host = TestHost.server();

    @Test
    void palacePieceRegistersItsDungeonAndLaysChalkApproachFromTheEntrance() {
        ServerLevel level = host.server.m_129880_(DarkWorldRegistry.DARK_WORLD);
        BlockPos origin = new BlockPos(6000, 30, 0);
        BlockPos entrance = IcePalaceStructurePiece.entranceFor(origin);
        // An entrance off the cliff paths, so there is an approach to build.
        while (onPath(level, entrance)) {
            // Moves the origin 37 blocks east each round, until the entrance's own column is not
            // the nearest cliff path.
            origin = origin.m_7918_(37, 0, 0);
            entrance = IcePalaceStructurePiece.entranceFor(origin);
        }
        // The piece must clear this block above the entrance, as a later assertion checks.
        level.m_7731_(entrance.m_7494_(), Blocks.f_50069_.m_49966_(), 2);
        ChunkPos chunk = new ChunkPos(entrance);
        BoundingBox chunkBox = new BoundingBox(chunk.m_45604_(), -64, chunk.m_45605_(), chunk.m_45608_(), 319, chunk.m_45609_());
        new IcePalaceStructurePiece(origin).m_213694_(level, null, null, RandomSource.m_216335_(7L), chunkBox, chunk, entrance);

        // An effectively final copy is needed because origin is reassigned in the loop and the
        // lambda reads it.
        BlockPos registered = origin;
        assertTrue(GlaceirDungeonData.get(level).all().stream().anyMatch(d -> d.origin().equals(registered)));
        assertTrue(level.m_8055_(entrance).m_60713_(DarkWorldRegistry.CHALK.get()));
        assertTrue(level.m_8055_(entrance.m_7494_()).m_60795_());
    }

    @Test
    void editorSaveIsTheTemplateTheNextPalaceIsBuiltFrom() {
        host.command("/glaceir editor place 100 100 300");
        // Origin (53, 79, 102): a block at template-local (10, 6, 10) joins the palace, and the save keeps it.
        host.command("/setblock 63 85 112 chaotic_spells:dark_stone_bricks");
        host.command("/glaceir editor save");
        ServerLevel level = host.server.m_129880_(DarkWorldRegistry.DARK_WORLD);
        BlockPos origin = new BlockPos(9000, 30, 0);
        BlockPos added = origin.m_7918_(10, 6, 10);
        ChunkPos chunk = new ChunkPos(added);
        BoundingBox chunkBox = new BoundingBox(chunk.m_45604_(), -64, chunk.m_45605_(), chunk.m_45608_(), 319, chunk.m_45609_());
        // The box covers only the chunk of the added block, which is at (9010, 36, 10), so only
        // that chunk is built.
        new IcePalaceStructurePiece(origin).m_213694_(level, null, null, RandomSource.m_216335_(7L), chunkBox, chunk, origin);
        assertTrue(level.m_8055_(added).m_60713_(DarkWorldRegistry.DARK_STONE_BRICKS.get()));
    }

    private static boolean onPath(ServerLevel level, BlockPos entrance) {
        // Searches within 24 blocks. The entrance counts as on a path only when the result has its
        // exact x and z; y is ignored.
        BlockPos path = ChalkyCliffsTerrain.nearestPath(level.m_7328_(), entrance.m_123341_(), entrance.m_123343_(), 24);
        return path.m_123341_() == entrance.m_123341_() && path.m_123343_() == entrance.m_123343_();
    }
}
