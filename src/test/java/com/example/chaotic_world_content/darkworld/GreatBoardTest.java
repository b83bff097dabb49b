package com.example.chaotic_world_content.darkworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.darkworld.world.GreatBoardLandmarkManager;
import net.mcreator.roaring.entity.DarknessFountainEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Great Board: entry spawn, landmark, and the lock that holds players on the board. */
class GreatBoardTest {
    private final Host host = TestHost.server();

    @Test
    void entryMovesToBoardSpawnBuildsLandmarkAndLocksBoard() {
        ServerLevel darkWorld = DarkWorldTestSupport.enterDarkWorld(host, 300.0D, 40.0D, 0.0D);
        assertEquals(0.5D, host.player.m_20185_());
        assertEquals(65.0D, host.player.m_20186_());
        assertEquals(-12.5D, host.player.m_20189_());
        assertTrue(darkWorld.m_8055_(GreatBoardLandmarkManager.PEDESTAL_POS).m_60713_(DarkWorldRegistry.ROARING_PEDESTAL.get()));
        assertEquals(1, darkWorld.m_45976_(DarknessFountainEntity.class,
                new AABB(GreatBoardLandmarkManager.RETURN_FOUNTAIN_POS).m_82400_(2.0D)).size());

        // Knight not defeated: walking off the board pulls the player back to radius 212 with one message
        // (a message counts as shown at game time 0, so the first can come after tick 80).
        host.command("/tick 82");
        host.command("/tp 300 70 0");
        String out = DarkWorldTestSupport.console(() -> host.command("/tick 1"));
        assertEquals(212.5D, host.player.m_20185_(), 1.0E-6D);
        assertEquals(65.0D, host.player.m_20186_());
        assertTrue(out.contains("[actionbar]"), out);
        host.command("/tp 0.5 40 0.5");
        String again = DarkWorldTestSupport.console(() -> host.command("/tick 1"));
        assertEquals(65.0D, host.player.m_20186_());
        assertFalse(again.contains("[actionbar]"), again);
    }
}
