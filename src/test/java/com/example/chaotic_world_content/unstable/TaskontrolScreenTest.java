/*
 * Tests the Taskontrol selection screen on a client test host started with mod content, where a
 * ring is equipped for both the client player and the server player. Each test wears a spellbook
 * holding chosen spells, then gives and uses a ring so it is put on and the screen opens, and
 * clicks rows by their spell key. After the clicks, the selected list is read from the equipped
 * ring on both sides, and the console shows the selection packet that carries it. stage clears the
 * ring slot and closes any open screen first.
 */
package com.example.chaotic_world_content.unstable;

import static com.example.chaotic_world_content.unstable.UnstableTestSupport.console;
import static com.example.chaotic_world_content.unstable.UnstableTestSupport.wearBook;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.client.TaskontrolSelectionScreen;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Taskontrol selection screen on the client: opened by using the ring (which puts it on), a click on a spell row selects it on both sides, back closes it. */
class TaskontrolScreenTest {
    /**
     * Spells for the worn book, each entry a spell id and its level.
     */
    private static final String[] BOOK = {"chaotic_spells:multi_task 1", "chaotic_spells:earth_corruption 1",
        "chaotic_spells:unstable_blink 1", "chaotic_spells:glitch_projectiles 1"};
    private final Host host = TestHost.start("CLIENT", "mod_content");

    @BeforeEach
    void stage() {
        // Removes any ring left equipped by an earlier test.
        host.command("/equip ring minecraft:air");
        // Sends Esc only if a screen is open.
        if (Minecraft.m_91087_().f_91080_ != null) {
            host.command("/esc");
        }
    }

    @Test
    void usingTheRingPutsItOnOpensTheScreenAndAClickedRowIsStoredOnBothRings() {
        Minecraft minecraft = Minecraft.m_91087_();
        wearBook(host, BOOK);
        host.command("/give chaotic_spells:taskontrol_ring");
        host.command("/use");
        // The used ring is now equipped on both sides, and orElseThrow fails if it was not put on.
        ItemStack clientRing = TaskontrolRingItem.getEquippedRing(minecraft.f_91074_).orElseThrow();
        ItemStack serverRing = TaskontrolRingItem.getEquippedRing(host.player).orElseThrow();
        assertInstanceOf(TaskontrolSelectionScreen.class, minecraft.f_91080_);
        String out = console(() -> host.command("/click spell.chaotic_spells.unstable_blink"));
        List<String> expected = List.of("chaotic_spells:unstable_blink");
        assertEquals(expected, TaskontrolRingItem.getSelectedSpells(clientRing));
        assertEquals(expected, TaskontrolRingItem.getSelectedSpells(serverRing));
        // The packet name in the console shows the click was sent to the server.
        assertTrue(out.contains("PacketTaskontrolSelection"));
        // Back returns to the screen it was opened from: none.
        host.command("/click gui.back");
        assertNull(minecraft.f_91080_);
    }

    @Test
    void selectionStaysWithinTheBookAndTheLimitAndASecondClickDeselects() {
        Minecraft minecraft = Minecraft.m_91087_();
        wearBook(host, BOOK);
        host.command("/give chaotic_spells:taskontrol_ring");
        host.command("/use");
        // Two spells are picked with the first book, and Esc closes the screen without clearing
        // them.
        host.command("/click spell.chaotic_spells.earth_corruption");
        host.command("/click spell.chaotic_spells.unstable_blink");
        host.command("/esc");
        // Another book, without Earth Corruption: the stored choice keeps only what the book holds.
        wearBook(host, "chaotic_spells:multi_task 1", "chaotic_spells:unstable_blink 1", "chaotic_spells:glitch_projectiles 1",
                "chaotic_spells:file_collection 1");
        host.command("/give chaotic_spells:taskontrol_ring");
        host.command("/use");
        // Limit 2: the file collection is not added after the glitch projectiles; a second click drops the blink.
        for (String spell : new String[] {"glitch_projectiles", "file_collection", "unstable_blink"}) {
            host.command("/click spell.chaotic_spells." + spell);
        }
        List<String> expected = List.of("chaotic_spells:glitch_projectiles");
        assertEquals(expected, TaskontrolRingItem.getSelectedSpells(TaskontrolRingItem.getEquippedRing(minecraft.f_91074_).orElseThrow()));
        assertEquals(expected, TaskontrolRingItem.getSelectedSpells(TaskontrolRingItem.getEquippedRing(host.player).orElseThrow()));
    }
}
