/*
 * Checks first-launch onboarding with no experience file and every optional mod present. Setting a
 * TitleScreen is replaced at once by ExperienceSelectionScreen. Clicking "Mod content" writes
 * bielgg_spells-experience.properties in the config directory and shows ContentUpToDateScreen.
 * That screen gives way on the 40th tick to the same TitleScreen object the test set.
 */
package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import java.nio.file.Files;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import standin.Host;

/** First launch with no experience file and every optional mod loaded: the title screen gives way to onboarding. */
class OnboardingTest {
    private final Host host = TestHost.start("CLIENT", null);
    private final Minecraft minecraft = Minecraft.m_91087_();

    @Test
    void modContentIsStoredAndUpToDateScreenReturnsToTitleAfter40Ticks() throws Exception {
        TitleScreen title = new TitleScreen();
        minecraft.m_91152_(title);
        assertEquals("ExperienceSelectionScreen", minecraft.f_91080_.getClass().getSimpleName());

        host.command("/click Mod content");
        // The stored file must hold both the mode and version=1; the whole text is the failure
        // message.
        String stored = Files.readString(FMLPaths.CONFIGDIR.get().resolve("bielgg_spells-experience.properties"));
        assertTrue(stored.contains("mode=mod_content") && stored.contains("version=1"), stored);
        assertEquals("ContentUpToDateScreen", minecraft.f_91080_.getClass().getSimpleName());

        // 39 ticks then one more places the return to the title exactly at tick 40.
        host.command("/tick 39");
        assertEquals("ContentUpToDateScreen", minecraft.f_91080_.getClass().getSimpleName());
        host.command("/tick");
        // assertSame: the screen that comes back is the original title object, not a new one.
        assertSame(title, minecraft.f_91080_);
        // Onboarding opens once: the title screen now stays.
        minecraft.m_91152_(new TitleScreen());
        assertTrue(minecraft.f_91080_ instanceof TitleScreen);
    }
}
