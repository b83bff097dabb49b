/*
 * Simulates a first client launch with the witherstormmod and traveloptics mods taken out of the
 * default mod list, then drives onboarding through host console commands. The static block runs
 * before any instance exists, so it sets the standin.mods property before the host field is built.
 * The test opens a title screen and clicks "Mod content". It records every string the resulting
 * screen draws, then checks that "Download missing content" freezes that screen and closes the
 * game on the 200th tick.
 */
package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;
import standin.Host;

/** First launch without Wither Storm and T.O Magic 'n Extras: choosing mod content lists them, and download quits the game. */
class OnboardingMissingContentTest {
    static {
        List<String> mods = new ArrayList<>(ModList.DEFAULT_MODS);
        // removeAll drops every occurrence of both ids, and the remaining ids are joined with
        // commas into the property value.
        mods.removeAll(List.of("witherstormmod", "traveloptics"));
        System.setProperty("standin.mods", String.join(",", mods));
    }

    private final Host host = TestHost.start("CLIENT", null);
    private final Minecraft minecraft = Minecraft.m_91087_();

    @Test
    void missingModsAreListedAndDownloadLocksTheScreenThenClosesTheGameAfter200Ticks() {
        minecraft.m_91152_(new TitleScreen());
        host.command("/click Mod content");
        Screen missing = minecraft.f_91080_;
        assertEquals("MissingContentScreen", missing.getClass().getSimpleName());
        List<String> drawn = new ArrayList<>();
        // Only this text-drawing call is overridden, and it records strings in draw order, so the
        // assertion below checks both the heading and the order of the two bullet lines.
        missing.m_88315_(new GuiGraphics(minecraft, null) {
            @Override
            public void m_280653_(net.minecraft.client.gui.Font font, net.minecraft.network.chat.Component text, int x, int y, int color) {
                drawn.add(text.getString());
            }
        }, 0, 0, 0.0F);
        assertEquals(List.of("Missing optional content", "• Cracker's Wither Storm Mod", "• T.O Magic 'n Extras"), drawn);

        host.command("/click Download missing content");
        // Escape must not dismiss the screen after the download starts; assertSame below requires
        // the very same screen object.
        host.command("/esc");
        assertSame(missing, minecraft.f_91080_);
        // Every widget must have f_93623_ false; on failure the message prints the widget list.
        assertTrue(missing.m_6702_().stream().noneMatch(w -> w.f_93623_), missing.m_6702_().toString());
        // Ticking 199 and then one more pins the close to exactly the 200th tick after the click.
        List<String> waiting = ClientTestKit.log(() -> host.command("/tick 199"));
        assertFalse(waiting.contains("[client] game closing"), waiting.toString());
        List<String> last = ClientTestKit.log(() -> host.command("/tick"));
        assertTrue(last.contains("[client] game closing"), last.toString());
    }
}
