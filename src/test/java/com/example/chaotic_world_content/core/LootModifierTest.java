package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.chaotic_world_content.TestHost;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The global loot modifier, as the server's data loads it: every roll of a loot table (/loot) passes through it. */
class LootModifierTest {
    private final Host host = TestHost.start("DEDICATED_SERVER", null,
            "world/datapacks/loot_check/pack.mcmeta", "{\"pack\": {\"pack_format\": 15, \"description\": \"loot check\"}}",
            "world/datapacks/loot_check/data/loot_check/loot_tables/mixed.json",
            "{\"pools\": [" + pool("chaotic_spells:thorn_ring", "") + ", " + pool("chaotic_spells:unstable_rune", "") + "]}",
            "world/datapacks/loot_check/data/loot_check/loot_tables/scrolls.json",
            "{\"pools\": [" + scroll("ice_shock") + ", " + scroll("laser_ex3") + ", " + scroll("roaring") + ", " + scroll("cosmic_barrage") + "]}");

    private static String pool(String item, String functions) {
        return "{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"" + item + "\"" + functions + "}]}";
    }

    /** A pool of one ISS scroll holding the spell, its spell data written by the game's set_nbt. */
    private static String scroll(String spell) {
        return pool("irons_spellbooks:scroll", ", \"functions\": [{\"function\": \"minecraft:set_nbt\", \"tag\": "
                + "\"{ISB_Spells:{maxSpells:1,data:[{id:'chaotic_spells:" + spell + "',level:1,locked:1b,index:0}]}}\"}]");
    }

    private String loot(String table) {
        String out = CoreTestSupport.console(() -> host.command("/loot loot_check:" + table));
        return out.substring(out.indexOf("-> ") + 3).trim();
    }

    @Test
    void forbiddenSpellsAlwaysAndUnstableContentWhileItIsOffAreStrippedFromLoot() {
        assertEquals("[1 item.chaotic_spells.thorn_ring, 1 item.chaotic_spells.unstable_rune]", loot("mixed"));
        // roaring and the Infinity spells never come from automatic loot.
        assertEquals(List.of("ice_shock", "laser_ex3"), scrollSpells());
        ConfigTest.edit(host, ModConfig.Type.COMMON, Map.of("enableUnstableContent", "false"));
        try {
            assertEquals("[1 item.chaotic_spells.thorn_ring]", loot("mixed"));
            assertEquals(List.of("ice_shock"), scrollSpells());
        } finally {
            ConfigTest.edit(host, ModConfig.Type.COMMON, Map.of("enableUnstableContent", "true"));
        }
        assertEquals("[1 item.chaotic_spells.thorn_ring, 1 item.chaotic_spells.unstable_rune]", loot("mixed"));
    }

    /** The spells of the scrolls that the scroll table's roll keeps. */
    private List<String> scrollSpells() {
        return Pattern.compile("chaotic_spells:(\\w+)").matcher(loot("scrolls")).results().map(m -> m.group(1)).toList();
    }
}
