/*
 * Runs the dark world commands and the Eye of Penumbra through the host and checks only their
 * printed output and effects. The Glaceir editor test goes through a fixed order: nothing stored,
 * then place, then info, then an in-world edit, save and place again elsewhere. Save only works
 * once a place has stored an origin for the player. The Roots and Eye test covers the case where
 * no structure is found, both in and out of the dark world.
 */
package com.example.chaotic_world_content.darkworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.darkworld.entity.PenumbraEyeEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Dark world commands and the Eye of Penumbra, as far as the stand-in host has no structure search. */
class DarkWorldCommandsTest {
    private final Host host = TestHost.server();

    @Test
    void glaceirEditorPlacesSavesAndReportsTheRegion() {
        // Before any place there is no stored origin, so info and save both fail, and placing with
        // an entrance at y −50 does not fit.
        String before = DarkWorldTestSupport.console(() -> {
            host.command("/glaceir editor info");
            host.command("/glaceir editor save");
            host.command("/glaceir editor place 100 -50 300");
        });
        assertTrue(before.contains("No Glaceir editor origin is stored for you yet."), before);
        assertTrue(before.contains("Place Glaceir first with /glaceir editor place."), before);
        assertTrue(before.contains("The complete Glaceir does not fit at this height."), before);

        String placed = DarkWorldTestSupport.console(() -> {
            host.command("/glaceir editor place 100 64 300");
            host.command("/glaceir editor info");
        });
        // An entrance of [100, 64, 300] gives the origin [53, 43, 102], an offset of 47, 21 and
        // 198; with size 181x22x203 the region spans x 53..233, y 43..64, z 102..304.
        assertTrue(placed.contains("Origin: [53, 43, 102]."), placed);
        assertTrue(placed.contains("Glaceir editor: origin [53, 43, 102], entrance [100, 64, 300], size 181x22x203."), placed);

        // An edit inside the region is saved into the template and comes back with the next place.
        ServerLevel level = (ServerLevel) host.player.m_9236_();
        // 60 45 110 lies inside that region, at offset 7, 2, 8 from the origin.
        host.command("/setblock 60 45 110 minecraft:stone");
        String saved = DarkWorldTestSupport.console(() -> host.command("/glaceir editor save"));
        assertTrue(saved.contains("Saved one complete editable NBT"), saved);
        // Moving the entrance to x 400 moves the origin to 353, so the saved stone at offset 7, 2,
        // 8 comes back at 360 45 110.
        host.command("/glaceir editor place 400 64 300");
        assertTrue(level.m_8055_(new BlockPos(360, 45, 110)).m_60713_(Blocks.f_50069_));
    }

    @Test
    void rootsSearchAndEyeReportWhenNothingIsFound() {
        String out = DarkWorldTestSupport.console(() -> {
            host.command("/roots locate");
            host.command("/locate roots");
            host.command("/roots teleport");
        });
        // Splitting with limit −1 keeps trailing empty parts, so the number of parts minus one
        // counts every occurrence: one for each of the three commands.
        assertEquals(3, out.split("No Roots structure was found in the search radius.", -1).length - 1, out);

        host.command("/give chaotic_spells:eye_of_penumbra");
        String outside = DarkWorldTestSupport.console(() -> host.command("/use"));
        // Outside the dark world the eye fails with FAIL and the wrong-dimension key.
        assertTrue(outside.contains("eye_of_penumbra.wrong_dimension") && outside.contains(InteractionResult.FAIL.toString()), outside);
        ServerLevel darkWorld = DarkWorldTestSupport.enterDarkWorld(host, 0.5D, 65.0D, -12.5D);
        String inside = DarkWorldTestSupport.console(() -> host.command("/use"));
        assertTrue(inside.contains("eye_of_penumbra.not_found"), inside);
        // Inside the dark world with nothing found, the eye is not used up and no eye entity is
        // spawned within 5 blocks of the player.
        assertEquals(1, host.player.m_21205_().m_41613_());
        assertTrue(darkWorld.m_45976_(PenumbraEyeEntity.class, host.player.m_20191_().m_82400_(5.0D)).isEmpty());
    }
}
