/*
 * Checks the dark world blocks after registration and common setup: hardness patched onto another
 * mod's block, the creative tab's contents, the tooltip lines, chalk base stacking, and the drops
 * when blocks are broken. The tests act only through host commands and read back block states,
 * registry entries or printed output. The two private helpers share one pattern: place by command,
 * then read. chalkBase reads one column, and drops places and breaks at one fixed spot and returns
 * the printed drop list.
 */
package com.example.chaotic_world_content.darkworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.darkworld.block.ChalkBlock;
import com.example.chaotic_world_content.infinity.InfinityMagicRegistry;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Common setup and registration of the dark world blocks: dark stone hardness, the blocks tab, what breaking them drops. */
class DarkWorldBlocksTest {
    private final Host host = TestHost.server();

    @Test
    void commonSetupMakesRoaringDarkStoneBreakable() {
        // The block comes from another mod's namespace; the setup must set 1.5 on each of its
        // possible states, so the loop checks them all.
        Block darkStone = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "dark_stone"));
        for (BlockState state : darkStone.m_49965_().m_61056_()) {
            assertEquals(1.5F, state.m_60800_(host.level, BlockPos.f_121853_));
        }
    }

    @Test
    void blocksTabListsRegisteredBlocksAndLateEntries() {
        CreativeModeTab tab = DarkWorldRegistry.BLOCKS_TAB.get();
        // The tab's items are read only after the /creative command for this tab id has run.
        host.command("/creative " + DarkWorldRegistry.BLOCKS_TAB.getId());
        List<Item> items = tab.m_260957_().stream().map(ItemStack::m_41720_).toList();
        assertTrue(items.contains(DarkWorldRegistry.SCARLET_PLANKS.get().m_5456_()));
        assertTrue(items.contains(DarkWorldRegistry.PHOTON_LIGHT_BLOCK.get().m_5456_()));
        // A block registered in the infinity registry also appears in this tab, which is what the
        // late entries are.
        assertTrue(items.contains(InfinityMagicRegistry.COSMICAL_LIGHT_BLOCK.get().m_5456_()));
        // Equal size and distinct count means no item is listed twice.
        assertEquals(items.size(), items.stream().distinct().count());
        assertEquals(DarkWorldRegistry.SCARLET_PLANKS.get().m_5456_(), tab.m_40787_().m_41720_());
    }

    @Test
    void blockItemTooltipsCarryTheirBlocksLines() {
        host.command("/give chaotic_spells:darker_block");
        // The printed lines are compared as an ordered list: the item's name key first, then its
        // block's tooltip keys in order.
        assertEquals(List.of("item.chaotic_spells.darker_block", "tooltip.chaotic_spells.darker_block"), TestHost.printed(host, "/tooltip", "tooltip"));
        host.command("/give chaotic_spells:photon_light_block");
        assertEquals(List.of("item.chaotic_spells.photon_light_block", "tooltip.chaotic_spells.photon_light_block.desc",
                "tooltip.chaotic_spells.photon_light_block.radius"), TestHost.printed(host, "/tooltip", "tooltip"));
        host.command("/give chaotic_spells:scarlet_leaves");
        // This line is matched as literal text rather than a key, so the 3% wording must match
        // exactly.
        assertTrue(TestHost.printed(host, "/tooltip", "tooltip").contains("Dark Candy drop chance: 3% per leaf."));
    }

    /**
     * Reads the BASE property of the block at x 70, z 70 and the given height in the host level.
     */
    private boolean chalkBase(int y) {
        return host.level.m_8055_(new BlockPos(70, y, 70)).m_61143_(ChalkBlock.BASE);
    }

    @Test
    void chalkPlacedOnChalkIsNotBaseAndTheLowerStaysBase() {
        host.command("/give chaotic_spells:chalk 3");
        // Each use places chalk on top of the clicked block, so clicks at 63, 64 and 65 fill
        // heights 64, 65 and 66.
        host.command("/useon 70 63 70");
        host.command("/useon 70 64 70");
        host.command("/useon 70 65 70");
        assertTrue(chalkBase(64));
        // Only the lowest chalk, resting on the ground, is a base; the two stacked on chalk are
        // not.
        assertEquals(List.of(false, false), List.of(chalkBase(65), chalkBase(66)));
        // Broken out of the stack, the chalk above it becomes a base; the ground broken under it stays air.
        host.command("/break 70 65 70");
        assertTrue(chalkBase(66));
        host.command("/break 70 63 70");
        host.command("/tick 20");
        assertTrue(host.level.m_8055_(new BlockPos(70, 63, 70)).m_60795_());
    }

    /** Places the block and breaks it as the player; the drops the host printed. */
    private String drops(String block) {
        host.command("/setblock 60 64 60 " + block);
        String out = DarkWorldTestSupport.console(() -> host.command("/break 60 64 60"));
        // Keeps the text after "drops " (six characters), trimmed, for example "[1
        // item.chaotic_spells.dark_dirt]".
        return out.substring(out.indexOf("drops ") + 6).trim();
    }

    @Test
    void brokenBlocksDropTheirLootTablesItemsToTheRightTool() {
        // Dirt in hand is not a pickaxe, so the checker block breaks with no drop while the grass
        // block still drops dirt.
        host.command("/give chaotic_spells:dark_dirt");
        // The checker block asks for the correct tool: a pickaxe, by its mineable tag.
        assertEquals("[]", drops("chaotic_spells:checker_block"));
        assertEquals("[1 item.chaotic_spells.dark_dirt]", drops("chaotic_spells:dark_grass_block"));
        host.command("/give chaotic_spells:lacquer_pickaxe");
        assertEquals("[1 item.chaotic_spells.checker_block]", drops("chaotic_spells:checker_block"));
        // A double slab drops two slab items.
        assertEquals("[2 item.chaotic_spells.chalk_slab]", drops("chaotic_spells:chalk_slab[type=double]"));
        // Breaking the upper half of the door drops nothing; only the lower half gives the door
        // item.
        assertEquals("[]", drops("chaotic_spells:scarlet_door[half=upper]"));
        assertEquals("[1 item.chaotic_spells.scarlet_door]", drops("chaotic_spells:scarlet_door"));
        // Goner leaves drop a dark candy 3% of the time, as scarlet leaves do.
        boolean candy = false;
        // Stops at the first candy; at 3% per break, 400 tries all miss with chance 0.97^400 ≈ 5
        // in a million.
        for (int i = 0; i < 400 && !candy; i++) candy = drops("chaotic_spells:goner_leaves").equals("[1 item.chaotic_spells.dark_candy]");
        assertTrue(candy);
    }
}
