/*
 * With no title screen ever set, a single client tick opens ExperienceSelectionScreen. Clicking
 * "Patches only" closes it, leaving no screen. It writes mode=patches_only to the properties file
 * and makes ExperienceModeStore.contentEnabled() false.
 */
package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.config.ExperienceModeStore;
import java.nio.file.Files;
import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import standin.Host;

/** First launch where no title screen opens: the client tick opens onboarding, and "Patches only" is stored. */
class OnboardingTickRouteTest {
    private final Host host = TestHost.start("CLIENT", null);
    private final Minecraft minecraft = Minecraft.m_91087_();

    @Test
    void clientTickOpensOnboardingAndPatchesOnlyIsStored() throws Exception {
        host.tick(1);
        assertEquals("ExperienceSelectionScreen", minecraft.f_91080_.getClass().getSimpleName());

        host.command("/click Patches only");
        assertNull(minecraft.f_91080_);
        assertTrue(Files.readString(FMLPaths.CONFIGDIR.get().resolve("bielgg_spells-experience.properties"))
                .contains("mode=patches_only"));
        assertEquals(false, ExperienceModeStore.contentEnabled());
        // One more tick with the choice stored leaves the screen null, so the tick route does not
        // reopen onboarding.
        host.tick(1);
        assertNull(minecraft.f_91080_);
    }
}
