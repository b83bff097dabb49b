package com.example.chaotic_world_content.infinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.client.CosmicalLightConfigScreen;
import com.example.chaotic_world_content.infinity.block.CosmicalLightBlockEntity;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The cosmical light block: right-click opens the config screen on the client, Done sends the settings back. */
class CosmicalLightClientTest {
    private final Host host = TestHost.start("CLIENT", null);

    @Test
    void rightClickOpensTheScreenAndResetThenDoneWritesTheServerBlockEntity() {
        host.command("/setblock 1 64 2 chaotic_spells:cosmical_light_block");
        CosmicalLightBlockEntity light = (CosmicalLightBlockEntity) host.level.m_7702_(new BlockPos(1, 64, 2));
        light.setSettings(2.5F, 2.0F, 4.0F, 0.5F, 0.5F, 10, 20, 30);

        host.command("/useon 1 64 2");
        assertTrue(Minecraft.m_91087_().f_91080_ instanceof CosmicalLightConfigScreen);
        List<Button> buttons = Minecraft.m_91087_().f_91080_.m_6702_().stream()
                .filter(Button.class::isInstance).map(Button.class::cast).toList();
        buttons.get(0).m_5691_(); // Reset: a fresh screen with the default values
        buttons = Minecraft.m_91087_().f_91080_.m_6702_().stream()
                .filter(Button.class::isInstance).map(Button.class::cast).toList();
        buttons.get(1).m_5691_(); // Done: sends the settings and closes
        assertNull(Minecraft.m_91087_().f_91080_);
        assertEquals(CosmicalLightBlockEntity.DEFAULT_SPEED, light.getWaveSpeed(), 1e-5);
        assertEquals(CosmicalLightBlockEntity.DEFAULT_RED, light.getRed());
        assertEquals(CosmicalLightBlockEntity.DEFAULT_BLUE, light.getBlue());
    }
}
