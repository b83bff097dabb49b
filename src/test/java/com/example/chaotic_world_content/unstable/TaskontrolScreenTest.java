package com.example.chaotic_world_content.unstable;

import static com.example.chaotic_world_content.unstable.UnstableTestSupport.console;
import static com.example.chaotic_world_content.unstable.UnstableTestSupport.equip;
import static com.example.chaotic_world_content.unstable.UnstableTestSupport.inscribed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.client.TaskontrolSelectionScreen;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Taskontrol selection screen on the client: opened by using the ring, a click on a spell row selects it on both sides, back closes it. */
class TaskontrolScreenTest {
    private final Host host = TestHost.start("CLIENT", "mod_content");

    @Test
    void usingTheRingOpensTheScreenAndAClickedRowIsStoredOnBothRings() {
        Minecraft minecraft = Minecraft.m_91087_();
        ItemStack clientRing = wear(minecraft.f_91074_);
        ItemStack serverRing = wear(host.player);
        ShadowMagicRegistry.TASKONTROL_RING.get().m_7203_(minecraft.f_91073_, minecraft.f_91074_, InteractionHand.MAIN_HAND);
        TaskontrolSelectionScreen screen = assertInstanceOf(TaskontrolSelectionScreen.class, minecraft.f_91080_);
        // Rows start 52 pixels down, 150 pixels left of the middle; the second row is the blink.
        String out = console(() -> screen.m_6375_(screen.f_96543_ / 2.0D, 52 + 22 + 5, 0));
        List<String> expected = List.of("chaotic_spells:unstable_blink");
        assertEquals(expected, TaskontrolRingItem.getSelectedSpells(clientRing));
        assertEquals(expected, TaskontrolRingItem.getSelectedSpells(serverRing));
        assertTrue(out.contains("PacketTaskontrolSelection"));
        // Back returns to the screen it was opened from: none.
        screen.m_7379_();
        assertNull(minecraft.f_91080_);
    }

    @Test
    void selectionStaysWithinTheBookAndTheLimitAndASecondClickDeselects() {
        Minecraft minecraft = Minecraft.m_91087_();
        ItemStack clientRing = wear(minecraft.f_91074_);
        ItemStack serverRing = wear(host.player);
        TaskontrolRingItem.setSelectedSpells(clientRing, List.of("chaotic_spells:file_collection", "chaotic_spells:earth_corruption"));
        TaskontrolSelectionScreen screen = new TaskontrolSelectionScreen(null);
        minecraft.m_91152_(screen);
        // file_collection is not in the book: dropped. Limit 2: the glitch row (third) is not added.
        for (int row : new int[] {1, 2, 0}) {
            screen.m_6375_(screen.f_96543_ / 2.0D, 52 + 22 * row + 5, 0);
        }
        assertEquals(List.of("chaotic_spells:unstable_blink"), TaskontrolRingItem.getSelectedSpells(clientRing));
        assertEquals(List.of("chaotic_spells:unstable_blink"), TaskontrolRingItem.getSelectedSpells(serverRing));
    }

    private static ItemStack wear(Player player) {
        equip(player, "spellbook", inscribed(ShadowMagicRegistry.UNSTABLE_SPELLBOOK.get(), "chaotic_spells:multi_task:1",
                "chaotic_spells:earth_corruption:1", "chaotic_spells:unstable_blink:1", "chaotic_spells:glitch_projectiles:1"));
        ItemStack ring = new ItemStack(ShadowMagicRegistry.TASKONTROL_RING.get());
        equip(player, "ring", ring);
        return ring;
    }
}
