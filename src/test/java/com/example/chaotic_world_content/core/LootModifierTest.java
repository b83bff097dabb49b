package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The global loot modifier, read from the mod's data through its registered codec, as Forge's loot modifier manager does. */
class LootModifierTest {
    private final Host host = TestHost.server();

    private static JsonObject data(String path) {
        var in = LootModifierTest.class.getClassLoader().getResourceAsStream(path);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static IGlobalLootModifier loadModifier() {
        // forge:loot_modifiers/global_loot_modifiers names the modifier; its own json names the codec type.
        String name = data("data/forge/loot_modifiers/global_loot_modifiers.json").getAsJsonArray("entries").get(0).getAsString();
        ResourceLocation id = new ResourceLocation(name);
        JsonObject json = data("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json");
        Codec<? extends IGlobalLootModifier> codec = RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                .getValue(new ResourceLocation(json.get("type").getAsString()));
        return codec.parse(json).result().orElseThrow();
    }

    private static ItemStack scroll(String spell) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("irons_spellbooks", "scroll")));
        ISpellContainer.createScrollContainer(SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", spell)), 1, stack);
        return stack;
    }

    private static ItemStack item(String path) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("chaotic_spells", path)));
    }

    private static List<String> kept(IGlobalLootModifier modifier) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>(List.of(scroll("ice_shock"), scroll("roaring"), scroll("cosmic_barrage"),
                scroll("laser_ex3"), item("unstable_rune"), item("thorn_ring")));
        return modifier.apply(loot, new LootContext()).stream().map(stack -> ISpellContainer.isSpellContainer(stack)
                ? ISpellContainer.get(stack).getActiveSpells().get(0).getSpell().getSpellResource().m_135815_()
                : ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_()).toList();
    }

    @Test
    void forbiddenSpellsAlwaysAndUnstableContentWhileItIsOffAreStrippedFromLoot() {
        IGlobalLootModifier modifier = loadModifier();
        // roaring and the Infinity spells never come from automatic loot.
        assertEquals(List.of("ice_shock", "laser_ex3", "unstable_rune", "thorn_ring"), kept(modifier));
        ConfigTest.edit(host, ModConfig.Type.COMMON, Map.of("enableUnstableContent", "false"));
        try {
            assertEquals(List.of("ice_shock", "thorn_ring"), kept(modifier));
        } finally {
            ConfigTest.edit(host, ModConfig.Type.COMMON, Map.of("enableUnstableContent", "true"));
        }
        assertTrue(kept(modifier).contains("unstable_rune"));
    }
}
