package com.example.chaotic_world_content.infinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.client.CosmicalLightConfigScreen;
import com.example.chaotic_world_content.infinity.block.CosmicalLightBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The cosmical light block: the client's copy follows the stored settings, right-click opens the config screen on the client, Done sends the settings back. */
class CosmicalLightClientTest {
    private final Host host = TestHost.start("CLIENT", null);

    @Test
    void clientCopyFollowsTheStoredSettingsAndResetThenDoneWritesTheServerBlockEntity() {
        host.command("/setblock 1 64 2 chaotic_spells:cosmical_light_block");
        CosmicalLightBlockEntity light = (CosmicalLightBlockEntity) host.level.m_7702_(new BlockPos(1, 64, 2));
        light.setSettings(2.5F, 2.0F, 4.0F, 0.5F, 0.5F, 10, 20, 30);
        host.tick(1);
        // The client's copy of the block reads the stored settings from the block entity's update packet.
        CosmicalLightBlockEntity copy = (CosmicalLightBlockEntity) Minecraft.m_91087_().f_91073_.m_7702_(new BlockPos(1, 64, 2));
        assertEquals(2.5F, copy.getWaveSpeed(), 1e-5);
        assertEquals(10, copy.getRed());

        host.command("/useon 1 64 2");
        assertTrue(Minecraft.m_91087_().f_91080_ instanceof CosmicalLightConfigScreen);
        host.command("/click screen.chaotic_spells.cosmical_light.reset");   // a fresh screen with the default values
        host.command("/click gui.done");                                     // sends the settings and closes
        assertNull(Minecraft.m_91087_().f_91080_);
        assertEquals(CosmicalLightBlockEntity.DEFAULT_SPEED, light.getWaveSpeed(), 1e-5);
        assertEquals(CosmicalLightBlockEntity.DEFAULT_RED, light.getRed());
        assertEquals(CosmicalLightBlockEntity.DEFAULT_BLUE, light.getBlue());
    }
}
