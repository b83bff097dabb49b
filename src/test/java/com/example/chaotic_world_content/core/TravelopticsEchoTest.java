/*
 * Checks the shadow echo curio end to end through host commands: using it with too little
 * experience does nothing, and with enough it imbues one shadow spell once and can then only be
 * worn in the charm slot. A second test loads the echo chest loot tables to confirm the echo pool
 * sits only in the TravelOptics echo chest table. It then rolls that table many times with
 * unstable content switched off. JUnit builds a new instance per test method, so each test gets
 * its own host from the field initializer. The config change is undone in a finally block so later
 * tests see unstable content on again.
 */
package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.Host;
import top.theillusivec4.curios.api.CuriosApi;

/** TravelOptics echo curios of the mod's schools: imbuing on use, worn as a charm, and their pool in TravelOptics' echo chests. */
class TravelopticsEchoTest {
    /**
     * Started as a dedicated server with the core support's dungeon table loaded; the second
     * argument is passed as null.
     */
    private final Host host = TestHost.start("DEDICATED_SERVER", null, CoreTestSupport.DUNGEON_TABLE);

    @Test
    void echoImbuesOneRandomSpellOfItsSchoolForExperienceOnceAndIsWornAsACharm() {
        host.command("/give chaotic_spells:shadow_echo");
        // The main-hand stack is kept so the same object can be checked for a spell container
        // after each use and compared with the stack later worn.
        ItemStack echo = host.player.m_21120_(InteractionHand.MAIN_HAND);
        // The refusal shows up only as a printed translation key, so the host output is captured
        // and searched.
        String poor = CoreTestSupport.console(() -> host.command("/use"));
        assertTrue(poor.contains("item.chaotic_spells.echo.not_enough_xp"), poor);
        // Without enough experience the stack must not yet be a spell container at all, not merely
        // an empty one.
        assertFalse(ISpellContainer.isSpellContainer(echo));

        host.command("/xp 40");
        host.command("/use");
        // Exactly the first active spell is read; the test needs it to be of the shadow school
        // with a level from 1 to 3 inclusive.
        SpellData imbued = ISpellContainer.get(echo).getActiveSpells().get(0);
        assertEquals(ShadowMagicRegistry.SHADOW.get(), imbued.getSpell().getSchoolType());
        assertTrue(imbued.getLevel() >= 1 && imbued.getLevel() <= 3, "level " + imbued.getLevel());
        // The cost is measured as the drop from the 40 just granted, so it depends on nothing the
        // player had before.
        int spent = 40 - host.player.f_36078_;
        assertTrue(spent >= 9, "spent " + spent);

        // The second use must print the already-assigned key and cost nothing: the value
        // afterwards still equals 40 minus the first cost.
        String again = CoreTestSupport.console(() -> host.command("/use"));
        assertTrue(again.contains("already_assigned"), again);
        assertEquals(40 - spent, host.player.f_36078_);

        // The echo is worn as a charm (a talent or talisman), in no other curio slot.
        assertTrue(CoreTestSupport.console(() -> host.command("/equip ring")).contains("can't be worn in ring"));
        // After a refused ring slot, the charm slot accepts the echo, and slot 0 of the charm
        // curios must hold a stack equal to the one used.
        host.command("/equip charm");
        assertEquals(echo, CuriosApi.getInventory(host.player).getCurios().get("charm").getStacks().getStackInSlot(0));
    }

    @Test
    void echoesAreAddedAsOnePoolToTheRandomEchoChestTableOnlyAndTheUnstableOneIsStrippedWhileUnstableContentIsOff() {
        // The table is taken as loaded by the host, so the test sees the pool after the mod's
        // additions.
        LootTable echoes = CoreTestSupport.loaded(host, "traveloptics:chests/random_imbue_curio_loot");
        // String.valueOf turns a missing pool into "null", so a missing pool fails the contains
        // checks below with a message instead of throwing.
        String pool = String.valueOf(echoes.getPool("bielgg_spells_custom_echoes"));
        // Four echoes of weight 1 plus an empty entry of weight 235 make a total weight of 239, so
        // each echo has a 1 in 239 chance per roll.
        for (String entry : new String[] {"chaotic_spells:shadow_echo weight 1", "chaotic_spells:relicron_echo weight 1",
                "chaotic_spells:tainted_echo weight 1", "chaotic_spells:unstable_echo weight 1", "empty weight 235"}) {
            assertTrue(pool.contains(entry), entry + " missing from " + pool);
        }
        // A vanilla chest table loaded the same way must not gain the pool, which shows the
        // addition targets one table alone.
        LootTable other = CoreTestSupport.loaded(host, "minecraft:chests/simple_dungeon");
        assertNull(other.getPool("bielgg_spells_custom_echoes"));

        // TravelOptics' own table, rolled from the console: three echoes in 239 a roll stay while unstable content is off.
        ConfigTest.edit(host, ModConfig.Type.COMMON, Map.of("enableUnstableContent", "false"));
        try {
            // 1000 rolls with three echoes left give about 1000 × 3 / 239 ≈ 12.6 echoes expected,
            // so finding none at all would be very unlikely.
            String rolls = CoreTestSupport.console(() -> IntStream.range(0, 1000)
                    .forEach(i -> host.command("/loot traveloptics:chests/random_imbue_curio_loot")));
            // Captures the word ending in "_echo" from every printed item key; the set drops
            // repeats, leaving which echoes appeared.
            Set<String> rolled = Pattern.compile("item\\.chaotic_spells\\.(\\w+_echo)").matcher(rolls).results().map(m -> m.group(1))
                    .collect(Collectors.toSet());
            assertFalse(rolled.isEmpty());
            assertFalse(rolled.contains("unstable_echo"), rolled.toString());
        } finally {
            // Restores the flag even when an assertion above fails, so other tests on the same
            // config are not affected.
            ConfigTest.edit(host, ModConfig.Type.COMMON, Map.of("enableUnstableContent", "true"));
        }
    }
}
