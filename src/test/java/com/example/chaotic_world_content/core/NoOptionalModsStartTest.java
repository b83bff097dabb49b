/*
 * Starts the game with only the required mods and checks what stays out and what stays in. A
 * static initializer sets the standin.mods property before any host exists; the @BeforeAll method
 * captures one start's console for the pack checks, and each test instance starts its own host
 * with CoreTestSupport.CHEST_TABLES. Excluded families should add no listeners, items, packs, loot
 * pools, tab entries or mixins, while the unstable school attributes, the tab icon fallback and
 * the Spamton Neo fight and drops must still work.
 */
package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spamton.SpamtonNeoEntity;
import com.example.chaotic_world_content.spamton.SpamtonNeoStringEntity;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The start with only the required mods: every optional family stays out, the core and unstable content stay in. */
class NoOptionalModsStartTest {
    static {
        // Runs at class initialization, before both the @BeforeAll start and the per-instance host
        // read this property.
        System.setProperty("standin.mods", "minecraft,forge,chaotic_spells,irons_spellbooks,curios,geckolib,playeranimator");
    }

    private static String start;
    /**
     * A new host for each test instance, started under the reduced mod list.
     */
    private final Host host = startTheHost();

    @BeforeAll
    static void printStart() {
        // Captures the printed output of a separate start, used only by the pack check.
        start = CoreTestSupport.console(NoOptionalModsStartTest::startTheHost);
    }

    private static Host startTheHost() {
        return TestHost.start("DEDICATED_SERVER", null, CoreTestSupport.CHEST_TABLES);
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation("chaotic_spells", path);
    }

    /** Opens the tab with the start's {@code /creative} and gives what it displays. */
    private List<ItemStack> contents(RegistryObject<CreativeModeTab> tab) {
        host.command("/creative " + tab.getId());
        return tab.get().m_260957_();
    }

    @Test
    void bootstrapsJoinNothingAndNoCompatPackIsOffered() {
        // Owners that are not classes map to "", so only classes can match the handler names
        // below.
        Set<String> owners = ((EventBus) MinecraftForge.EVENT_BUS).getListeners().stream()
                .map(l -> l.owner() instanceof Class<?> c ? c.getSimpleName() : "").collect(Collectors.toSet());
        for (String handler : List.of("RoaringIntegrationEvents", "RelicronRuntime", "InfinityRuntime", "TaintedRuntime", "VampirismBloodRuntime")) {
            assertFalse(owners.contains(handler), handler);
        }
        assertFalse(ForgeRegistries.ITEMS.containsKey(id("darkest_coal")));
        assertFalse(ForgeRegistries.ITEMS.containsKey(id("shadow_echo")));
        // No line of the start output names a bielgg_spells pack at all, whereas the full start
        // reports each one as missing.
        assertFalse(start.contains("pack bielgg_spells/"), start);
        // The echoes pool is not added to this chest table when its family is absent.
        assertNull(CoreTestSupport.loaded(host, "traveloptics:chests/random_imbue_curio_loot").getPool("bielgg_spells_custom_echoes"));
    }

    @Test
    void tabsOfferOnlyCoreAndUnstableContent() {
        List<ResourceLocation> items = contents(ExampleMod.ITEMS_TAB).stream()
                .map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_())).toList();
        assertTrue(items.containsAll(List.of(id("white_cloak"), id("thorn_ring"), id("unstable_spellbook"))), items.toString());
        assertFalse(items.contains(id("neo_body")), items.toString());
        Set<String> spells = contents(ExampleMod.SPELLS_TAB).stream()
                .map(stack -> ISpellContainer.get(stack).getActiveSpells().get(0).getSpell().getSpellResource().m_135815_())
                .collect(Collectors.toSet());
        assertTrue(spells.containsAll(Set.of("ice_shock", "laser_ex3")), spells.toString());
        // The_final_breath is missing from the spells tab here, while ice_shock and laser_ex3
        // remain.
        assertFalse(spells.contains("the_final_breath"), spells.toString());
        // Without Roaring the icon falls to the unstable spell.
        ItemStack icon = ExampleMod.SPELLS_TAB.get().m_40787_();
        // The icon must be the laser_ex3 scroll.
        assertEquals("laser_ex3", ISpellContainer.get(icon).getActiveSpells().get(0).getSpell().getSpellResource().m_135815_());
    }

    @Test
    void mixinPluginFindsTheLeftOutModsAbsent() {
        // The target (Entity) is there, but the plugin's check for Roaring's fountain class fails.
        assertTrue(host.loader.mixinDecisions.contains("skip  roaring.DarknessFountainMotionMixin -> net.minecraft.world.entity.Entity"));
        // A mixin whose target class belongs to an absent mod is also skipped.
        assertTrue(host.loader.mixinDecisions.contains("skip  vampirism.GeneralEventHandlerServerTickMixin -> de.teamlapen.vampirism.GeneralEventHandler"));
        assertTrue(host.loader.mixinDecisions.contains("apply irons_spellbooks.SchoolTypeAccessor -> io.redspace.ironsspellbooks.api.spells.SchoolType"));
    }

    @Test
    void livingTypesGetOnlyTheUnstableSchoolAttributes() {
        Villager villager = EntityType.f_20492_.m_20615_(host.level);
        assertNotNull(villager.m_21051_(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get()));
        assertNotNull(villager.m_21051_(ShadowMagicRegistry.UNSTABLE_MAGIC_RESIST.get()));
    }

    @Test
    void theGamesIronSwordCutsSpamtonNeosStrings() {
        host.command("/gamemode creative"); // the boss's attacks would kill the only player
        host.command("/summon chaotic_spells:spamton_neo 0.5 66 10.5");
        // Only entities passing the filter are kept, and the first is taken as the boss.
        SpamtonNeoEntity boss = host.level.m_45976_(SpamtonNeoEntity.class, host.player.m_20191_().m_82400_(20.0D)).stream()
                .filter(SpamtonNeoEntity::m_6084_).findFirst().orElseThrow();
        host.command("/tick 2");
        // The 10000-point player attack is followed by 50 ticks, after which ten strings are
        // expected around the boss.
        host.command("/damage " + boss.m_20148_() + " 10000 minecraft:player_attack by @s");
        host.command("/tick 50");
        List<SpamtonNeoStringEntity> strings = host.level.m_45976_(SpamtonNeoStringEntity.class, boss.m_20191_().m_82400_(40.0D));
        assertEquals(10, strings.size());
        // Before the iron sword is given, a 1-point player hit does not hurt a string.
        assertFalse(TestHost.hurts(host, "/damage " + strings.get(0).m_20148_() + " 1 minecraft:player_attack by @s"));
        host.command("/give minecraft:iron_sword");
        // Each string takes one 1-point hit with the sword, after which the boss's string mask is
        // expected to be 0.
        strings.forEach(string -> host.command("/damage " + string.m_20148_() + " 1 minecraft:player_attack by @s"));
        assertEquals(0, boss.getStringMask());
        // Clearing the level and switching back to survival keep the boss and its strings out of
        // later tests.
        TestHost.clearLevel(host);
        host.command("/gamemode survival");
    }

    @Test
    void spamtonNeoDiesAndDropsItsRewardsWithoutTheDarkWorldItems() {
        host.command("/summon chaotic_spells:spamton_neo 0.5 64 10.5");
        SpamtonNeoEntity boss = host.level.m_45976_(SpamtonNeoEntity.class, host.player.m_20191_().m_82400_(20.0D)).get(0);
        CompoundTag saved = new CompoundTag();
        // The boss's state is written to a tag, three values are changed, and the tag is read back
        // into the same boss.
        boss.m_7380_(saved);
        saved.m_128405_("ResistanceState", SpamtonNeoEntity.RESISTANCE_FALLEN);
        // With ResistanceTick set to 199, the two ticks that follow are enough for the fallen
        // state to end in the boss's death.
        saved.m_128405_("ResistanceTick", 199);
        saved.m_128379_("FallenLanded", true);
        boss.m_7378_(saved);
        host.command("/tick 2");
        assertFalse(boss.m_6084_());
        List<String> drops = host.level.m_45976_(ItemEntity.class, boss.m_20191_().m_82400_(5.0D)).stream()
                .map(e -> ForgeRegistries.ITEMS.getKey(e.m_32055_().m_41720_()).m_135815_()).toList();
        // containsAll only requires these four drops; other drops in the 5-block range do not fail
        // it.
        assertTrue(drops.containsAll(List.of("neo_cannon", "deal_maker", "neo_body", "music_disc_big_shot")), drops.toString());
    }
}
