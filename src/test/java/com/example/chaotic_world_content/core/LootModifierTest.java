package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.loot.DisabledUnstableContentLootModifier;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The global loot modifier, as the server's data loads it: every roll of a loot table (/loot) passes through it. */
class LootModifierTest {
    private final Host host = TestHost.start("DEDICATED_SERVER", null,
            "world/datapacks/loot_check/pack.mcmeta", "{\"pack\": {\"pack_format\": 15, \"description\": \"loot check\"}}",
            "world/datapacks/loot_check/data/loot_check/loot_tables/mixed.json",
            "{\"pools\": [" + pool("chaotic_spells:thorn_ring") + ", " + pool("chaotic_spells:unstable_rune") + "]}");

    private static String pool(String item) {
        return "{\"rolls\": 1, \"entries\": [{\"type\": \"minecraft:item\", \"name\": \"" + item + "\"}]}";
    }

    private String loot() {
        String out = CoreTestSupport.console(() -> host.command("/loot loot_check:mixed"));
        return out.substring(out.indexOf("-> ") + 3).trim();
    }

    /** Spell scrolls come from ISS's own tables, which no data here holds, so the modifier's rule is asked for them. */
    private static boolean stripped(String spell) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("irons_spellbooks", "scroll")));
        ISpellContainer.createScrollContainer(SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", spell)), 1, stack);
        return DisabledUnstableContentLootModifier.shouldRemove(stack);
    }

    @Test
    void forbiddenSpellsAlwaysAndUnstableContentWhileItIsOffAreStrippedFromLoot() {
        assertEquals("[1 item.chaotic_spells.thorn_ring, 1 item.chaotic_spells.unstable_rune]", loot());
        // roaring and the Infinity spells never come from automatic loot.
        assertTrue(stripped("roaring") && stripped("cosmic_barrage"));
        assertFalse(stripped("ice_shock") || stripped("laser_ex3"));
        ConfigTest.edit(host, ModConfig.Type.COMMON, Map.of("enableUnstableContent", "false"));
        try {
            assertEquals("[1 item.chaotic_spells.thorn_ring]", loot());
            assertTrue(stripped("laser_ex3"));
            assertFalse(stripped("ice_shock"));
        } finally {
            ConfigTest.edit(host, ModConfig.Type.COMMON, Map.of("enableUnstableContent", "true"));
        }
        assertEquals("[1 item.chaotic_spells.thorn_ring, 1 item.chaotic_spells.unstable_rune]", loot());
    }
}
