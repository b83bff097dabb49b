/*
 * Checks what the mod's start sets up on a server where every optional mod is loaded. One start's
 * console text is captured once in @BeforeAll for the pack checks, and each test instance also
 * holds a server host for commands and lookups. Tab contents come from running /creative for the
 * tab and then reading its display items. The other tests look at default and school attributes,
 * recipe condition serializers, the simple names of listener owners on the Forge and mod buses,
 * and the /examplecompat report.
 */
package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.compat.cataclysm.CataclysmCompatibilityDoctor;
import com.example.chaotic_world_content.infinity.InfinityMagicRegistry;
import com.example.chaotic_world_content.relicron.RelicronMagicRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spamton.SpamtonNeoRegistry;
import com.example.chaotic_world_content.tainted.TaintedMagicRegistry;
import com.google.gson.JsonObject;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Jobs of the mod's start (ExampleMod and the compat bootstraps) on the server with every optional mod loaded. */
class ModStartJobsTest {
    private static String start;
    private final Host host = TestHost.server();

    @BeforeAll
    static void startTheHost() {
        // Holds everything printed while the server starts, including the pack-loading lines
        // checked below.
        start = CoreTestSupport.console(TestHost::server);
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("chaotic_spells", path);
    }

    /** Opens the tab with the start's {@code /creative} and gives what it displays. */
    private List<ItemStack> contents(RegistryObject<CreativeModeTab> tab) {
        // The display items are read right after the command, so the command must run first.
        host.command("/creative " + tab.getId());
        return tab.get().m_260957_();
    }

    private static SpellData scrollSpell(ItemStack scroll) {
        // Each scroll in the tab holds one spell; only its first active spell is read.
        return ISpellContainer.get(scroll).getActiveSpells().get(0);
    }

    @Test
    void spellsTabHoldsOneScrollPerLevelOfEveryAvailableSpell() {
        CreativeModeTab tab = ExampleMod.SPELLS_TAB.get();
        List<SpellData> scrolls = contents(ExampleMod.SPELLS_TAB).stream().map(ModStartJobsTest::scrollSpell).toList();
        AbstractSpell iceShock = SpellRegistry.getSpell(id("ice_shock"));
        // Expected levels run from the spell's minimum, raised to at least 1, up to its maximum: a
        // minimum of 0 and a maximum of 3 give [1, 2, 3].
        assertEquals(IntStream.rangeClosed(Math.max(1, iceShock.getMinLevel()), iceShock.getMaxLevel()).boxed().toList(),
                scrolls.stream().filter(s -> s.getSpell() == iceShock).map(SpellData::getLevel).toList());
        // Every optional mod is loaded and every toggle is on: each spell of the mod is offered.
        Set<AbstractSpell> offered = scrolls.stream().map(SpellData::getSpell).collect(Collectors.toSet());
        // Set equality fails on a spell of the mod that is enabled but not offered, and on an
        // offered spell that is not enabled.
        Set<AbstractSpell> registered = SpellRegistry.getEnabledSpells().stream()
                .filter(s -> s.getSpellResource().m_135827_().equals("chaotic_spells")).collect(Collectors.toSet());
        assertEquals(registered, offered);
        // The icon prefers the roaring spell while Roaring is loaded.
        assertEquals(id("roaring"), scrollSpell(tab.m_40787_()).getSpell().getSpellResource());
    }

    @Test
    void itemsTabHoldsTheItemsOfEveryLoadedFamilyOnce() {
        List<ResourceLocation> ids = contents(ExampleMod.ITEMS_TAB).stream()
                .map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_())).toList();
        // The white cloak comes first in the items tab.
        assertEquals(id("white_cloak"), ids.get(0));
        assertTrue(ids.containsAll(List.of(id("thorn_ring"), id("bone_ring"), id("wooden_thorn"), id("recruit_storage"),
                id("music_disc_breathing_on_fire"), id("roaring_spellbook"), id("unstable_spellbook"), id("missing"),
                id("neo_body"), id("tome_of_relics"), id("tome_of_infinity"), id("tainted_spellbook"),
                id("shadow_echo"), id("relicron_echo"), id("tainted_echo"), id("unstable_echo"))), ids.toString());
        // Items of the other mods' namespaces also appear, since their families are loaded here.
        assertTrue(ids.containsAll(List.of(new ResourceLocation("roaring", "living_shadow"), new ResourceLocation("eeeabsmobs", "ancient_drive_crystal"),
                new ResourceLocation("avaritia", "infinity_catalyst"), new ResourceLocation("witherstormmod", "tainted_dust"))), ids.toString());
        // A duplicate shows as a list longer than its set.
        assertEquals(ids.size(), new HashSet<>(ids).size(), "an item is listed twice: " + ids);
    }

    @Test
    void bossMobsGetDefaultAttributesAndEveryLivingTypeTheSchoolAttributes() {
        host.command("/summon chaotic_spells:broken_script 12 64 12");
        BrokenScriptEntity boss = host.level.m_45976_(BrokenScriptEntity.class, host.player.m_20191_().m_82400_(30.0D)).get(0);
        // Reading back 600 from a summoned boss shows the boss got its registered default
        // attributes.
        assertEquals(600.0F, boss.m_21233_());
        for (EntityType<?> type : List.of(BrokenScriptRegistry.CORRUPTED_CLONE.get(), BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO.get(),
                BrokenScriptRegistry.BROKEN_SCRIPT_WEAK_POINT.get(), SpamtonNeoRegistry.SPAMTON_NEO.get(),
                SpamtonNeoRegistry.SPAMTON_NEO_WEAK_POINT.get(), SpamtonNeoRegistry.RUSTY_MECHANISM.get())) {
            // A null result means the type has no default attribute set; the message names the
            // type by its registry key.
            assertNotNull(DefaultAttributes.get(type), String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(type)));
        }
        Villager villager = EntityType.f_20492_.m_20615_(host.level);
        for (Object attribute : List.of(ShadowMagicRegistry.SHADOW_SPELL_POWER.get(), ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get(),
                ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get(), ShadowMagicRegistry.UNSTABLE_MAGIC_RESIST.get(),
                RelicronMagicRegistry.RELICRON_SPELL_POWER.get(), RelicronMagicRegistry.RELICRON_MAGIC_RESIST.get(),
                InfinityMagicRegistry.INFINITY_SPELL_POWER.get(), InfinityMagicRegistry.INFINITY_MAGIC_RESIST.get(),
                TaintedMagicRegistry.TAINTED_SPELL_POWER.get(), TaintedMagicRegistry.TAINTED_MAGIC_RESIST.get())) {
            // The list mixes attribute objects of several registries, hence the cast; a non-null
            // lookup on the villager means the attribute was added to that living type.
            assertNotNull(villager.m_21051_((Attribute) attribute), attribute.toString());
        }
    }

    @Test
    void recipeConditionsAreRegisteredAndTestTheirBackend() {
        assertTrue(test("unstable_enabled"));
        // Only the Avaritia Neo main class is present here.
        assertTrue(test("avaritia_neo_loaded"));
        // A false result shows the condition really tests for its own backend and does not return
        // true for every input.
        assertFalse(test("re_avaritia_loaded"));
    }

    private static boolean test(String condition) {
        // Each condition is looked up by its serializer id, read from an empty JSON object, and
        // tested with the empty context.
        ICondition read = CraftingHelper.getConditionSerializers().get(id(condition)).read(new JsonObject());
        return read.test(ICondition.IContext.EMPTY);
    }

    @Test
    void compatBootstrapsJoinTheirHandlersAndRegisters() {
        // Handlers are compared by simple class name, so a rename of a handler class changes these
        // sets.
        Set<String> forge = owners(MinecraftForge.EVENT_BUS);
        Set<String> mod = owners(host.loader.modBus);
        assertTrue(forge.containsAll(Set.of("RoaringIntegrationEvents", "ShadowSpellEvents", "DarkWorldEvents",
                "RelicronRuntime", "RelicronEquipmentEvents", "InfinityRuntime", "InfinityEquipmentEvents",
                "TaintedRuntime", "VampirismBloodRuntime")), forge.toString());
        assertTrue(mod.containsAll(Set.of("RoaringModEvents", "RelicronModEvents", "TaintedModEvents",
                "VampirismBloodModEvents")), mod.toString());
        // What the bootstraps' registries add: the Dark World items, the blood spells, the echoes.
        assertTrue(ForgeRegistries.ITEMS.containsKey(id("darkest_coal")));
        assertEquals("blood_scythe", SpellRegistry.getSpell(id("blood_scythe")).getSpellResource().m_135815_());
        assertTrue(ForgeRegistries.ITEMS.containsKey(id("shadow_echo")));
    }

    private static Set<String> owners(IEventBus bus) {
        // A listener registered as a class yields that class's name; any other owner yields the
        // name of its class.
        return ((EventBus) bus).getListeners().stream()
                .map(l -> l.owner() instanceof Class<?> c ? c.getSimpleName() : l.owner().getClass().getSimpleName())
                .collect(Collectors.toSet());
    }

    @Test
    void builtInCompatPacksAreAskedForTheLoadedFamilies() {
        // Their folders are not in the repository, so each is left out for its missing pack.mcmeta, as the game does.
        for (String pack : List.of("bielgg_spells/relicron_core", "bielgg_spells/infinity_core", "bielgg_spells/tainted_core",
                "bielgg_spells/alignments_31", "bielgg_spells/dynamic_skilltree_31")) {
            // Each family's pack is asked for even though its folder is absent, and the start log
            // shows it left out for its missing metadata.
            assertTrue(start.contains("[packs] missing metadata in pack " + pack + ":"), pack);
        }
    }

    @Test
    void exampleCompatCommandShowsTheDoctorReport() {
        // Only output printed during the command is captured, so the header and each line of the
        // doctor's report must be sent to the player by it.
        String out = CoreTestSupport.console(() -> host.command("/examplecompat"));
        assertTrue(out.contains("[chat] to Player: Example Cataclysm Compatibility Doctor"), out);
        for (String line : CataclysmCompatibilityDoctor.report()) {
            assertTrue(out.contains("[chat] to Player: " + line), line);
        }
    }
}
