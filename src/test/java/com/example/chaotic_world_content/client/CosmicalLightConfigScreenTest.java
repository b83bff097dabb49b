/*
 * Drives the cosmical light settings screen through console lines on a client host. The open
 * helper places the block only when the server level has no CosmicalLightBlockEntity at that spot
 * and then right-clicks it, and slide clicks a named slider at a fraction of its width. The tests
 * then compare the client level's block entity with the server level's. The first test checks that
 * slider moves change only the client copy until the done button sends one update packet. The
 * second checks reset, and that leaving by escape from out of reach still sends one packet, which
 * the server does not apply.
 */
package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.infinity.block.CosmicalLightBlockEntity;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Right-clicking a cosmical light opens its settings screen; sliders preview on the client copy, leaving sends them to the server once. */
class CosmicalLightConfigScreenTest {
    private final Host host = TestHost.start("CLIENT", "mod_content");
    private final Minecraft minecraft = Minecraft.m_91087_();

    /** Places the block (the client's copy of the level hears of it), then right-clicks it. */
    private CosmicalLightConfigScreen open(BlockPos pos) {
        String at = pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
        // The setblock runs only when no cosmical light entity stands at pos on the server yet, so
        // calling open twice on one position places the block once.
        if (!(host.level.m_7702_(pos) instanceof CosmicalLightBlockEntity)) {
            host.command("/setblock " + at + " chaotic_spells:cosmical_light_block");
        }
        host.command("/useon " + at);
        // assertInstanceOf checks that the right-click opened the settings screen and also returns
        // it already cast for the caller.
        return assertInstanceOf(CosmicalLightConfigScreen.class, minecraft.f_91080_);
    }

    /** Clicks the setting's slider this fraction of the way across. */
    private void slide(String setting, double fraction) {
        host.command("/click screen.chaotic_spells.cosmical_light." + setting + " " + fraction);
    }

    @Test
    void slidersPreviewOnTheClientAndDoneSendsTheSettingsOnce() {
        BlockPos pos = new BlockPos(2, 64, 0);
        CosmicalLightConfigScreen screen = open(pos);
        // Exactly eight of the screen's widgets must be sliders; other widgets are not counted.
        assertEquals(8, screen.m_6702_().stream().filter(w -> w instanceof AbstractSliderButton).count());

        slide("speed", 0.5);            // 0.10..3.00 -> 1.55
        slide("vertical_offset", 0.0);  // -8..8 -> -8
        slide("red", 1.0);              // 0..255 -> 255
        // The client level's entity holds the preview, while the server level's entity keeps its
        // wave speed of 1.0 until the screen is left.
        CosmicalLightBlockEntity preview = (CosmicalLightBlockEntity) minecraft.f_91073_.m_7702_(pos);
        CosmicalLightBlockEntity server = (CosmicalLightBlockEntity) host.level.m_7702_(pos);
        assertEquals(1.55F, preview.getWaveSpeed(), 1.0E-4F);
        assertEquals(255, preview.getRed());
        assertEquals(1.0F, server.getWaveSpeed());

        // ClientTestKit.log captures the lines logged during the click, and exactly one of them
        // must name the update packet, so done sends the settings once and closes the screen.
        List<String> sent = ClientTestKit.log(() -> host.command("/click gui.done"));
        assertEquals(1, sent.stream().filter(l -> l.contains("PacketUpdateCosmicalLightConfig")).count(), sent.toString());
        assertNull(minecraft.f_91080_);
        assertEquals(1.55F, server.getWaveSpeed(), 1.0E-4F);
        assertEquals(-8.0F, server.getVerticalOffset(), 1.0E-4F);
        assertEquals(255, server.getRed());
        assertEquals(240, server.getGreen());
    }

    @Test
    void resetRestoresDefaultsAndEscapeFromTooFarAwayIsIgnoredByTheServer() {
        BlockPos pos = new BlockPos(0, 64, 3);
        open(pos);
        slide("blue", 0.0);
        CosmicalLightBlockEntity preview = (CosmicalLightBlockEntity) minecraft.f_91073_.m_7702_(pos);
        assertEquals(0, preview.getBlue());

        // Reset acts on the preview only, and the screen stays open, so later slider clicks still
        // apply.
        host.command("/click screen.chaotic_spells.cosmical_light.reset");
        assertInstanceOf(CosmicalLightConfigScreen.class, minecraft.f_91080_);
        assertEquals(255, preview.getBlue());

        slide("size", 1.0);                     // 3.00
        host.command("/tp 0.5 64 12.5");        // 9.5 blocks away: distance² > 64
        // Escape still sends exactly one update packet, but the server keeps the aurora size at
        // 1.0 rather than the slid 3.00, because 9.5² = 90.25 is over the limit of 64.
        List<String> sent = ClientTestKit.log(() -> host.command("/esc"));
        assertEquals(1, sent.stream().filter(l -> l.contains("PacketUpdateCosmicalLightConfig")).count(), sent.toString());
        assertNull(minecraft.f_91080_);
        assertEquals(1.0F, ((CosmicalLightBlockEntity) host.level.m_7702_(pos)).getAuroraSize());
        host.command("/tp 0.5 64 0.5");
    }
}
