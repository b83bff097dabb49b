/*
 * Exercises the Roots content through commands and direct block writes on a TestHost server. The
 * tests cover survival and creative breaking of roots walls and stairs, and a goner button that
 * clears one forcefield group at a fixed offset. They also cover the chunk-load handler that turns
 * EVENT_3 and EVENT_4 marker blocks into a wall-backed socket and a rusty mechanism, a
 * RootsStructurePiece tunnel limited to the chunk being built, and the socket's lunge timing and
 * damage. Results are read back from level blocks, nearby entities and the player's health.
 */
package com.example.chaotic_world_content.darkworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.darkworld.entity.RootsSocketEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraftforge.registries.ForgeRegistries;
import com.example.chaotic_world_content.darkworld.world.RootsStructurePiece;
import net.minecraft.world.phys.AABB;
import java.util.List;
import com.example.chaotic_world_content.spamton.RustyMechanismEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Roots: indestructible walls, the goner button and its forcefield, the socket trap. */
class RootsTest {
    private final Host host = TestHost.server();

    @Test
    void rootsWallsResistSurvivalBreakingOnly() {
        // This runs in the overworld, so the walls resist breaking there too, not only in the Dark
        // World.
        ServerLevel level = DarkWorldTestSupport.enterOverworld(host, 30.5D, 65.0D, 32.5D);
        BlockPos wall = new BlockPos(30, 64, 30);
        BlockPos stair = new BlockPos(31, 64, 30);
        host.command("/setblock 30 64 30 chaotic_spells:roots_wall");
        host.command("/setblock 31 64 30 chaotic_spells:roots_stairs");
        host.command("/setblock 30 65 30 minecraft:stone");
        String out = DarkWorldTestSupport.console(() -> {
            // Both survival breaks are refused: a block update packet is sent and both blocks
            // stay, while the plain block above breaks normally.
            host.command("/break 30 64 30");
            host.command("/break 31 64 30");
        });
        assertTrue(out.contains("ClientboundBlockUpdatePacket"), out);
        assertTrue(level.m_8055_(wall).m_60713_(DarkWorldRegistry.ROOTS_WALL.get()));
        assertTrue(level.m_8055_(stair).m_60713_(DarkWorldRegistry.ROOTS_STAIRS.get()));
        host.command("/break 30 65 30");
        assertTrue(level.m_8055_(wall.m_7494_()).m_60795_());
        // In creative mode the wall breaks. The finally block restores survival even if the
        // assertion fails.
        host.command("/gamemode creative");
        try {
            host.command("/break 30 64 30");
            assertTrue(level.m_8055_(wall).m_60795_());
        } finally {
            host.command("/gamemode survival");
        }
    }

    @Test
    void gonerButtonRemovesOnlyTheForcefieldAtItsOffset() {
        ServerLevel level = DarkWorldTestSupport.enterDarkWorld(host, 118.5D, 70.0D, 273.5D);
        // The forcefield group sits at offset (6..7, -1..1, -91) from the button at (118, 70,
        // 271). The extra block at x 126 lies outside that group and must remain.
        BlockPos button = new BlockPos(118, 70, 271);
        level.m_7731_(button, DarkWorldRegistry.ROOTS_GONER_BUTTON.get().m_49966_(), 3);
        BlockState forcefield = DarkWorldRegistry.ROOTS_FORCEFIELD.get().m_49966_();
        for (int dx = 0; dx <= 1; dx++) {
            for (int dy = 0; dy <= 2; dy++) {
                level.m_7731_(new BlockPos(124 + dx, 69 + dy, 180), forcefield, 3);
            }
        }
        level.m_7731_(new BlockPos(126, 69, 180), forcefield, 3);
        host.command("/useon 118 70 271");
        for (int dx = 0; dx <= 1; dx++) {
            for (int dy = 0; dy <= 2; dy++) {
                assertTrue(level.m_8055_(new BlockPos(124 + dx, 69 + dy, 180)).m_60795_());
            }
        }
        assertTrue(level.m_8055_(new BlockPos(126, 69, 180)).m_60713_(DarkWorldRegistry.ROOTS_FORCEFIELD.get()));
    }

    @Test
    void loadedChunkTurnsMarkersIntoWallSocketAndMechanism() {
        ServerLevel level = host.server.m_129880_(DarkWorldRegistry.DARK_WORLD);
        BlockPos socketMarker = new BlockPos(4000, 20, 8);
        BlockPos mechanismMarker = new BlockPos(4006, 24, 8);
        BlockPos lonely = new BlockPos(4010, 20, 8);
        // The rooms are dug out of the ground: only the wall east of the socket marker stands.
        for (Direction side : Direction.Plane.HORIZONTAL) {
            // Writes Blocks.f_50016_ on all four horizontal sides of both markers, then restores
            // only the wall east of the socket marker.
            level.m_7731_(socketMarker.m_121945_(side), Blocks.f_50016_.m_49966_(), 3);
            level.m_7731_(lonely.m_121945_(side), Blocks.f_50016_.m_49966_(), 3);
        }
        level.m_7731_(socketMarker.m_121945_(Direction.EAST), DarkWorldRegistry.ROOTS_WALL.get().m_49966_(), 3);
        level.m_7731_(socketMarker, DarkWorldRegistry.EVENT_3.get().m_49966_(), 3);
        level.m_7731_(mechanismMarker, DarkWorldRegistry.EVENT_4.get().m_49966_(), 3);
        level.m_7731_(lonely, DarkWorldRegistry.EVENT_3.get().m_49966_(), 3);
        ChunkPos chunk = new ChunkPos(socketMarker);
        // Posts the load with its last flag true, then runs one tick before the results are read.
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(level.m_7726_().m_7131_(chunk.f_45578_, chunk.f_45579_), level, true));
        host.command("/tick 1");

        List<RootsSocketEntity> sockets = level.m_45976_(RootsSocketEntity.class, new AABB(socketMarker).m_82400_(2.0D));
        assertEquals(1, sockets.size());
        // The socket faces WEST, away from its wall on the east side. It stands at x 4000.99, just
        // short of that wall's face at 4001.
        assertEquals(Direction.WEST, sockets.get(0).getFacing());
        assertEquals(4000.99D, sockets.get(0).m_20185_(), 1.0E-6D);
        assertTrue(level.m_8055_(socketMarker).m_60795_());
        assertEquals(1, level.m_45976_(RustyMechanismEntity.class, new AABB(mechanismMarker).m_82400_(2.0D)).size());
        assertTrue(level.m_8055_(mechanismMarker).m_60795_());
        // A socket marker with no wall beside it stays for a later try.
        assertTrue(level.m_8055_(lonely).m_60713_(DarkWorldRegistry.EVENT_3.get()));
        assertEquals(0, level.m_45976_(RootsSocketEntity.class, new AABB(lonely).m_82400_(2.0D)).size());
    }

    @Test
    void rootsPieceCarvesItsEntranceTunnelWithinTheChunkBeingBuilt() {
        ServerLevel level = host.server.m_129880_(DarkWorldRegistry.DARK_WORLD);
        // Chunk (250, 0) spans x 4000-4015. The assertion pins the entrance at (4008, 33, 8).
        BlockPos origin = RootsStructurePiece.originFor(new ChunkPos(250, 0));
        BlockPos entrance = RootsStructurePiece.entranceFor(origin);
        assertEquals(new BlockPos(4008, 33, 8), entrance);
        BlockState stone = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "dark_stone")).m_49966_();
        // Fills a 23 by 9 by 17 block of dark stone around the entrance, from x -20 to 2, so the
        // piece has solid ground to cut.
        for (int x = -20; x <= 2; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -8; z <= 8; z++) {
                    level.m_7731_(entrance.m_7918_(x, y, z), stone, 2);
                }
            }
        }
        ChunkPos chunk = new ChunkPos(entrance);
        // The box limits the build to the entrance chunk's columns, y 0 to 255. A cut block
        // outside it would count in carvedOutside.
        BoundingBox chunkBox = new BoundingBox(chunk.m_45604_(), 0, chunk.m_45605_(), chunk.m_45608_(), 255, chunk.m_45609_());
        new RootsStructurePiece(level.m_215082_(), origin)
                .m_213694_(level, null, null, RandomSource.m_216335_(5L), chunkBox, chunk, entrance);

        // The tunnel runs west from the entrance; only the part inside the chunk being built is cut.
        int carvedInside = 0;
        int carvedOutside = 0;
        for (int x = -20; x <= 2; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -8; z <= 8; z++) {
                    BlockPos pos = entrance.m_7918_(x, y, z);
                    // Blocks.f_50627_ is the state the test counts as carved.
                    if (level.m_8055_(pos).m_60713_(Blocks.f_50627_)) {
                        if (chunkBox.m_71051_(pos)) {
                            carvedInside++;
                        } else {
                            carvedOutside++;
                        }
                    }
                }
            }
        }
        // At least 27 carved blocks must lie inside the box and none outside it.
        assertTrue(carvedInside >= 27, "carved " + carvedInside);
        assertEquals(0, carvedOutside);
    }

    @Test
    void socketLungesAtNearbyPlayerForFiveDamage() {
        // The socket is summoned 3 blocks east of the player, at the same height.
        host.command("/tp 0.5 64 0.5");
        host.command("/summon chaotic_spells:roots_socket 3.5 64 0.5");
        float before = host.player.m_21223_();
        // Tick 1 takes aim; the lunge strikes on its eighth tick.
        host.command("/tick 8");
        assertEquals(before, host.player.m_21223_());
        // The ninth tick must deal exactly 5 damage.
        host.command("/tick 1");
        assertEquals(before - 5.0F, host.player.m_21223_(), 1.0E-4F);
        // 17-tick attack plus 12-tick cooldown before the next strike.
        host.command("/tick 28");
        assertEquals(before - 5.0F, host.player.m_21223_(), 1.0E-4F);
        // The 29th tick after the first strike brings the second strike, for 10 damage in total.
        host.command("/tick 1");
        assertEquals(before - 10.0F, host.player.m_21223_(), 1.0E-4F);
        RootsSocketEntity socket = host.level.m_45976_(RootsSocketEntity.class, host.player.m_20191_().m_82400_(6.0D)).get(0);
        // A 20-point /damage must not hurt the socket, as judged by TestHost.hurts.
        assertFalse(TestHost.hurts(host, "/damage " + socket.m_20148_() + " 20"));
    }
}
