/*
 * Starts a client-dist host and edits the CLIENT config file through ConfigTest.edit, then reads
 * the values back. showTiredEffects=false turns the tired effects off. armorAbilityBarXOffset=5000
 * comes back as 4096, while -12 for the Y offset passes unchanged. armorAbilityBarsVisible stays
 * true because it was not edited.
 */
package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.config.ClientVisualConfig;
import java.util.Map;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The CLIENT config, loaded on the client dist and read back from its file. */
class ClientConfigTest {
    private final Host host = TestHost.start("CLIENT", "mod_content");

    @Test
    void clientValuesAreReadFromTheFileWithOffsetsKeptInRange() {
        assertTrue(ClientVisualConfig.tiredEffectsVisible());
        ConfigTest.edit(host, ModConfig.Type.CLIENT, Map.of("showTiredEffects", "false",
                "armorAbilityBarXOffset", "5000", "armorAbilityBarYOffset", "-12"));
        assertFalse(ClientVisualConfig.tiredEffectsVisible());
        assertTrue(ClientVisualConfig.armorAbilityBarsVisible());
        assertEquals(4096, ClientVisualConfig.armorAbilityBarXOffset());
        assertEquals(-12, ClientVisualConfig.armorAbilityBarYOffset());
    }
}
