package com.example.chaotic_world_content.unstable;

import static com.example.chaotic_world_content.unstable.UnstableTestSupport.console;
import static com.example.chaotic_world_content.unstable.UnstableTestSupport.equip;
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
    private static final String[] BOOK = {"chaotic_spells:multi_task 1", "chaotic_spells:earth_corruption 1",
        "chaotic_spells:unstable_blink 1", "chaotic_spells:glitch_projectiles 1"};
    private final Host host = TestHost.start("CLIENT", "mod_content");

    @BeforeEach
    void stage() {
        equip(host.player, "ring", ItemStack.f_41583_);
        equip(Minecraft.m_91087_().f_91074_, "ring", ItemStack.f_41583_);
        Minecraft.m_91087_().m_91152_(null);
    }

    @Test
    void usingTheRingPutsItOnOpensTheScreenAndAClickedRowIsStoredOnBothRings() {
        Minecraft minecraft = Minecraft.m_91087_();
        wearBook(host, BOOK);
        host.command("/give chaotic_spells:taskontrol_ring");
        host.command("/use");
        ItemStack clientRing = TaskontrolRingItem.getEquippedRing(minecraft.f_91074_).orElseThrow();
        ItemStack serverRing = TaskontrolRingItem.getEquippedRing(host.player).orElseThrow();
        assertInstanceOf(TaskontrolSelectionScreen.class, minecraft.f_91080_);
        String out = console(() -> host.command("/click spell.chaotic_spells.unstable_blink"));
        List<String> expected = List.of("chaotic_spells:unstable_blink");
        assertEquals(expected, TaskontrolRingItem.getSelectedSpells(clientRing));
        assertEquals(expected, TaskontrolRingItem.getSelectedSpells(serverRing));
        assertTrue(out.contains("PacketTaskontrolSelection"));
        // Back returns to the screen it was opened from: none.
        host.command("/click gui.back");
        assertNull(minecraft.f_91080_);
    }

    @Test
    void selectionStaysWithinTheBookAndTheLimitAndASecondClickDeselects() {
        Minecraft minecraft = Minecraft.m_91087_();
        wearBook(host, BOOK);
        host.command("/equip ring chaotic_spells:taskontrol_ring");
        ItemStack clientRing = TaskontrolRingItem.getEquippedRing(minecraft.f_91074_).orElseThrow();
        ItemStack serverRing = TaskontrolRingItem.getEquippedRing(host.player).orElseThrow();
        TaskontrolRingItem.setSelectedSpells(clientRing, List.of("chaotic_spells:file_collection", "chaotic_spells:earth_corruption"));
        host.command("/give chaotic_spells:taskontrol_ring");
        host.command("/use");
        // file_collection is not in the book: dropped. Limit 2: the glitch projectiles are not added.
        for (String spell : new String[] {"unstable_blink", "glitch_projectiles", "earth_corruption"}) {
            host.command("/click spell.chaotic_spells." + spell);
        }
        assertEquals(List.of("chaotic_spells:unstable_blink"), TaskontrolRingItem.getSelectedSpells(clientRing));
        assertEquals(List.of("chaotic_spells:unstable_blink"), TaskontrolRingItem.getSelectedSpells(serverRing));
    }
}
