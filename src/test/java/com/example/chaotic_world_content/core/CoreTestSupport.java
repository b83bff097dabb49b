// Test helper for the core tests: records what the host prints while an action runs.
package com.example.chaotic_world_content.core;

import com.example.chaotic_world_content.TestHost;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import standin.Host;

final class CoreTestSupport {
    private CoreTestSupport() {
    }

    /** A world datapack with the game's dungeon chest table, empty, as files for the start (the game's own tables are not there). */
    static final String[] DUNGEON_TABLE = {
            "world/datapacks/chests/pack.mcmeta", "{\"pack\": {\"pack_format\": 15, \"description\": \"chest tables\"}}",
            "world/datapacks/chests/data/minecraft/loot_tables/chests/simple_dungeon.json", "{\"pools\": []}"};

    /** The same pack with TravelOptics' echo chest table too, for a start without TravelOptics (whose built-in data has it). */
    static final String[] CHEST_TABLES = {DUNGEON_TABLE[0], DUNGEON_TABLE[1], DUNGEON_TABLE[2], DUNGEON_TABLE[3],
            "world/datapacks/chests/data/traveloptics/loot_tables/chests/random_imbue_curio_loot.json", "{\"pools\": []}"};

    /** Rolls the table with the start's {@code /loot} and returns it as the server's data loaded it (Forge's load event included). */
    static LootTable loaded(Host host, String table) {
        host.command("/loot " + table);
        return host.server.data().lootTable(new ResourceLocation(table)).orElseThrow();
    }

    /** Runs the action and returns what the host printed meanwhile. */
    static String console(Runnable action) {
        return TestHost.console(action);
    }
}
