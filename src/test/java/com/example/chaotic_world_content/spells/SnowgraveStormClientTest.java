package com.example.chaotic_world_content.spells;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketSnowgraveStorm;
import com.example.chaotic_world_content.worldgen.FrozenVillageMarkerEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Client dist: the Snowgrave storm started by its packet, and the fog of a frozen village around the local player. */
class SnowgraveStormClientTest {
    private final Host host = TestHost.start("CLIENT", "mod_content");

    /** Posts the fog event the renderer posts with a far plane of 192 and a near plane of 144; null when untouched. */
    private static ViewportEvent.RenderFog fog() {
        ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(0.0D, 192.0F, 144.0F);
        return MinecraftForge.EVENT_BUS.post(fog) ? fog : null;
    }

    @Test
    void stormPacketPullsTheFogInUntilTheStormEnds() {
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> host.player), new PacketSnowgraveStorm(110));
        host.command("/tick 12");
        ViewportEvent.RenderFog fog = fog();
        assertEquals(13.0F, fog.getFarPlaneDistance());
        assertEquals(0.5F, fog.getNearPlaneDistance());
        ViewportEvent.ComputeFogColor colour = new ViewportEvent.ComputeFogColor(0.0D, 1.0F, 1.0F, 1.0F);
        MinecraftForge.EVENT_BUS.post(colour);
        assertEquals(0.55F, colour.getRed(), 1.0E-6F);
        host.command("/tick 98");
        assertNull(fog());
    }

    @Test
    void stormCastAtAZombieTintsTheScreenOncePerFrame() {
        host.command("/summon chaotic_spells:shadowed_zombie 0.5 64 3.5 {NoAI:1b}");
        host.command("/cast chaotic_spells:snowgrave 1");
        // The storm reaches the client at the session's age 70; its frames differ from the last only where the tint starts.
        String frames = TestHost.console(() -> host.command("/tick 72"));
        assertEquals(1, frames.split("\\[draw] \\+ fill at 0,0 ", -1).length - 1, frames);
        host.command("/tick 200");
    }

    @Test
    void frozenVillageFogFadesInAroundThePlayerAndOutAfterLeaving() {
        host.command("/summon chaotic_spells:frozen_village_marker 30.5 64 0.5");
        FrozenVillageMarkerEntity marker = host.level.m_45976_(FrozenVillageMarkerEntity.class, new AABB(30, 63, 0, 31, 65, 1)).get(0);
        host.command("/tick 20");
        ViewportEvent.RenderFog fog = fog();
        assertEquals(36.0F, fog.getFarPlaneDistance());
        assertEquals(1.5F, fog.getNearPlaneDistance());
        // Outside the 40-block radius the fog fades out over 20 ticks.
        host.command("/tp " + marker.m_20148_() + " 50.5 64 0.5");
        host.command("/tick 10");
        assertTrue(fog().getFarPlaneDistance() > 36.0F);
        host.command("/tick 10");
        assertNull(fog());
        marker.m_146870_();
    }
}
