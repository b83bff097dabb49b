/*
 * Checks Dark World rules for shades and dropped grass on a TestHost server. Natural shades must
 * appear around a player far off the board, and a shade summoned onto the board must be moved back
 * out. MobSpawnEvent.PositionCheck must be denied over KAIZONED_BRICKS and left at DEFAULT
 * elsewhere. Sixty-five tall grass item entities must be removed within 100 ticks.
 */
package com.example.chaotic_world_content.darkworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.darkworld.world.ScarletTerrain;
import java.util.List;
import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Shades in the Dark World: natural groups off the board, pushed off the board, no spawns on kaizoned bricks; grass drop purge. */
class ShadeRulesTest {
    private final Host host = TestHost.server();

    @Test
    void shadesSpawnOffBoardAreKeptOffItAndDeniedOnKaizonedBricks() {
        ServerLevel darkWorld = DarkWorldTestSupport.enterDarkWorld(host, 0.5D, 65.0D, -12.5D);
        // Moves from the board spawn to (600, 80, 600) and runs 1000 ticks. Shades within 88
        // blocks horizontally and 48 vertically must number between 1 and 6, each 24 to 52 blocks
        // horizontally from (600.5, 600.5).
        host.command("/tp 600 80 600");
        host.command("/tick 1000");
        List<ShadeEntity> natural = darkWorld.m_45976_(ShadeEntity.class, host.player.m_20191_().m_82377_(88.0D, 48.0D, 88.0D));
        assertTrue(natural.size() >= 1 && natural.size() <= 6, "natural shades: " + natural.size());
        for (ShadeEntity shade : natural) {
            double distance = Math.hypot(shade.m_20185_() - 600.5D, shade.m_20189_() - 600.5D);
            assertTrue(distance >= 24.0D && distance <= 52.0D, "distance " + distance);
        }

        // A shade that walks onto the board is put back past its edge, on the same bearing.
        host.command("/summon roaring:shade 100 65 0");
        host.command("/tick 1");
        ShadeEntity onBoard = darkWorld.m_45976_(ShadeEntity.class, new AABB(200, 0, -10, 260, 300, 10)).get(0);
        assertEquals(227.5D, onBoard.m_20185_(), 1.0E-6D);
        assertEquals(ScarletTerrain.heightAt(darkWorld.m_7328_(), 227, 0) + 1.0D, onBoard.m_20186_(), 1.0E-6D);

        // Bricks at y 79 under a spawn check at y 80 deny the spawn. The same check 10 blocks east
        // on x stays at DEFAULT.
        darkWorld.m_7731_(new BlockPos(400, 79, 400), DarkWorldRegistry.KAIZONED_BRICKS.get().m_49966_(), 3);
        ShadeEntity candidate = RoaringModEntities.SHADE.get().m_20615_(darkWorld);
        MobSpawnEvent.PositionCheck onBricks = new MobSpawnEvent.PositionCheck(candidate, darkWorld, 400.5D, 80.0D, 400.5D);
        MinecraftForge.EVENT_BUS.post(onBricks);
        assertEquals(Event.Result.DENY, onBricks.getResult());
        MobSpawnEvent.PositionCheck elsewhere = new MobSpawnEvent.PositionCheck(candidate, darkWorld, 410.5D, 80.0D, 400.5D);
        MinecraftForge.EVENT_BUS.post(elsewhere);
        assertEquals(Event.Result.DEFAULT, elsewhere.getResult());
    }

    @Test
    void runawayTallGrassDropsArePurgedPastSixtyFour() {
        ServerLevel darkWorld = host.server.m_129880_(DarkWorldRegistry.DARK_WORLD);
        // Spawns 65 single-item entities, one more than 64. After 100 ticks, none may remain
        // anywhere in the box.
        for (int i = 0; i < 65; i++) {
            darkWorld.m_7967_(new ItemEntity(darkWorld, 900.0D + i, 70.0D, 900.0D,
                    new ItemStack(DarkWorldRegistry.TALL_PURPLE_GRASS.get())));
        }
        host.command("/tick 100");
        assertEquals(0, darkWorld.m_45976_(ItemEntity.class, new AABB(890, 0, 890, 1000, 300, 910)).size());
    }
}
