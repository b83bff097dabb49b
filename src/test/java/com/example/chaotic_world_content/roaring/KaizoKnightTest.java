/*
 * Drives the Kaizo Knight boss through console commands in a fixed order: damage caps and parries,
 * immunity to infinity damage, the half-health change into phase two, two ways into its dying
 * sequence, targeting and the ultra attack, and finally its removal and loot. Before each test the
 * level is cleared and a fresh knight is summoned next to the player at a fixed spot. strike() is
 * the shared probe: it makes one player hit and returns the health lost, so a parried or refused
 * hit reads as zero.
 */
package com.example.chaotic_world_content.roaring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import net.mcreator.roaring.entity.DarkCrystalEntity;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.Host;

/** The Kaizo Knight boss: capped hits and parries, infinity immunity, phase two, a fight into the ultra, defeat and loot (the defeat kills the player, so it runs last). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class KaizoKnightTest {
    private final Host host = TestHost.server();
    /**
     * A fresh boss is summoned for every test by spawnBoss.
     */
    private KaizoKnightEntity kaizo;

    @BeforeEach
    void spawnBoss() {
        TestHost.clearLevel(host);
        host.command("/tp 0.5 64 0.5");
        host.command("/summon chaotic_spells:kaizo_knight");
        // Takes the first knight in a 10-block box; the cleared level holds only this one.
        kaizo = host.level.m_45976_(KaizoKnightEntity.class, host.player.m_20191_().m_82400_(10.0D)).get(0);
    }

    /** One player hit; a parry leaves health as it was and opens 20 ticks of immunity. */
    private float strike(float amount) {
        kaizo.f_19802_ = 0;
        float before = kaizo.m_21223_();
        host.command("/damage " + kaizo.m_20148_() + " " + amount + " minecraft:player_attack by @s");
        return before - kaizo.m_21223_();
    }

    @Test
    @Order(1)
    void bigHitsAreCutToFifteenToThirtyAndParriesBlockTheNextHits() {
        // 3000 asked; Minecraft's max-health attribute caps it at 1024.
        assertEquals(1024.0F, kaizo.m_21233_());
        boolean landed = false;
        boolean parried = false;
        // Strikes up to 300 times, stopping once both a landed hit and a parry have been seen.
        for (int i = 0; i < 300 && !(landed && parried); i++) {
            float lost = strike(100.0F);
            if (lost > 0.0F) {
                landed = true;
                // A 100-point hit must land as 15 to 30 points.
                assertTrue(lost >= 15.0F && lost <= 30.0F, "lost " + lost);
                // Healing back to full after each landed hit keeps the knight above half health,
                // where phase two would begin.
                kaizo.m_21153_(kaizo.m_21233_());
            } else {
                parried = true;
                assertTrue(kaizo.isParrying());
                // A 5-point hit during the parry loses nothing, and the 21 ticks afterwards
                // outlast the 20-tick window.
                assertEquals(0.0F, strike(5.0F));
                host.command("/tick 21");
                assertFalse(kaizo.isParrying());
            }
        }
        assertTrue(landed && parried);
    }

    @Test
    @Order(2)
    void infinitySpellDamageNeverLands() {
        // The player's infinity arrow: an indirect hit by the arrow, credited to the player.
        host.command("/summon chaotic_spells:infinity_spell_arrow 0.5 80 0.5");
        host.command("/damage " + kaizo.m_20148_() + " 20 minecraft:indirect_magic by @e[type=chaotic_spells:infinity_spell_arrow] from @s");
        // Although the damage is credited to the player through the arrow, the knight's health
        // must stay at its maximum.
        assertEquals(kaizo.m_21233_(), kaizo.m_21223_());
    }

    @Test
    @Order(3)
    void halfHealthTransformsIntoPhaseTwoAndHalvesTheDamagersMana() {
        // Any hit, even a parried one, marks the player as a damager; a parry delays the change.
        strike(1.0F);
        // The later check expects half of max mana, not half of these 100 points, so the change
        // sets mana from the maximum.
        MagicData.getPlayerMagicData(host.player).setMana(100.0F);
        // One point under half of 1024 is 511, which crosses the phase-two threshold.
        kaizo.m_21153_(kaizo.m_21233_() * 0.5F - 1.0F);
        // A parry delays the change, so 20 more ticks are waited in that case.
        host.command(kaizo.isParrying() ? "/tick 22" : "/tick 2");
        assertTrue(kaizo.isPhaseTwo() && kaizo.isTransforming());
        // Hits during the transformation deal nothing.
        assertEquals(0.0F, strike(10.0F));
        host.command("/tick 220");
        assertFalse(kaizo.isTransforming());
        assertTrue(kaizo.isPhaseTwo());
        assertEquals(host.player.m_21133_(AttributeRegistry.MAX_MANA.get()) * 0.5D, MagicData.getPlayerMagicData(host.player).getMana(), 1.0E-3D);
    }

    @Test
    @Order(4)
    void hitRaisedPastLethalByTheRoaringBladeStartsTheDeathSequenceToo() {
        host.command("/give roaring:roaring_blade_tool");
        host.command("/tick 1");
        // At 25 health, an unraised 20-point hit would leave 5, while the raised 30 is lethal.
        kaizo.m_21153_(25.0F);
        // 20 is under the cap and survivable; the blade's 1.5 shadow power then raises it to 30.
        for (int i = 0; i < 50 && !kaizo.isKaizoDying(); i++) {
            // After a parried strike the test waits out the 20-tick window before trying again.
            if (strike(20.0F) == 0.0F) host.command("/tick 21");
        }
        assertTrue(kaizo.isKaizoDying());
        // The dying sequence holds the knight at 1 health instead of letting it die.
        assertEquals(1.0F, kaizo.m_21223_());
    }

    @Test
    @Order(5)
    void itTakesTheNearbyPlayerAndAFightReachesPhaseTwoAndTheUltraAtThePlayer() {
        host.command("/tick 1");
        // After one tick the knight has taken the nearby player as its target.
        assertSame(host.player, kaizo.m_5448_());
        host.command("/give roaring:roaring_blade_tool");
        // Runs up to 200 rounds of approach, attack and 11 ticks, stopping once the knight's
        // current attack is the ultra.
        for (int i = 0; i < 200 && kaizo.getAttack() != KaizoKnightEntity.ATTACK_ULTRA_PENUMBRA; i++) {
            // The player walks up to the knight its hits knock back, and strikes.
            host.command("/tp " + kaizo.m_20185_() + " " + kaizo.m_20186_() + " " + (kaizo.m_20189_() - 2.0D));
            host.command("/attack");
            host.command("/tick 11");
        }
        assertTrue(kaizo.isPhaseTwo());
        assertEquals(KaizoKnightEntity.ATTACK_ULTRA_PENUMBRA, kaizo.getAttack());
        // The console output of the next 10 ticks is parsed for the positions at which crystals
        // spawn.
        String out = TestHost.console(() -> host.command("/tick 10"));
        // Its first 200 ticks throw rings of crystals close around it, no swirl from 5 blocks out.
        List<Double> reach = out.lines().filter(line -> line.startsWith("[spawn] DarkCrystalEntity at ("))
                .map(line -> line.substring(line.indexOf('(') + 1, line.indexOf(')')).split(", "))
                .map(at -> Math.hypot(Double.parseDouble(at[0]) - kaizo.m_20185_(), Double.parseDouble(at[2]) - kaizo.m_20189_()))
                .toList();
        // At least one crystal must spawn, and every spawn must lie under 3 blocks from the knight
        // horizontally.
        assertTrue(!reach.isEmpty() && reach.stream().allMatch(distance -> distance < 3.0D), reach.toString());
        // The ultra's crystal rings fly at the player.
        assertTrue(host.level.m_45976_(DarkCrystalEntity.class, kaizo.m_20191_().m_82400_(8.0D)).stream()
                .anyMatch(c -> c.m_20184_().m_82526_(host.player.m_20182_().m_82546_(c.m_20182_())) > 0.0D));
    }

    @Test
    @Order(6)
    void lethalHitStartsTheDeathSequenceThenTheKillerSwoonsWithTheLoot() {
        // With 10 health, any landed hit of 15 to 30 is lethal.
        kaizo.m_21153_(10.0F);
        float lost = 0.0F;
        for (int i = 0; i < 50 && !kaizo.isKaizoDying(); i++) {
            lost = strike(100.0F);
            // The test ticks only while the knight is not dying, so the sequence's timing counts
            // from the lethal strike.
            if (!kaizo.isKaizoDying()) host.command("/tick 21");
        }
        assertTrue(kaizo.isKaizoDying());
        assertEquals(1.0F, kaizo.m_21223_());
        // Once the knight is dying, further hits deal nothing.
        assertEquals(0.0F, strike(100.0F));
        // The knight is still present 189 ticks later and gone after the 190th.
        host.command("/tick 189");
        assertFalse(kaizo.m_213877_());
        host.command("/tick 1");
        assertTrue(kaizo.m_213877_());
        assertFalse(host.player.m_6084_());
        Item pureCrystal = ForgeRegistries.ITEMS.getValue(new ResourceLocation("chaotic_spells", "pure_crystal"));
        // The loot goes into the player's inventory: a pure crystal plus one of two music discs.
        assertTrue(host.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == pureCrystal));
        assertTrue(host.player.m_150109_().f_35974_.stream().map(ItemStack::m_41720_)
                .anyMatch(i -> i == ForgeRegistries.ITEMS.getValue(new ResourceLocation("chaotic_spells", "music_disc_kaizo"))
                        || i == ForgeRegistries.ITEMS.getValue(new ResourceLocation("chaotic_spells", "music_disc_nuzlocke"))));
    }
}
