/*
 * Drives the boss through console commands on the shared server host. Each test summons a phase at
 * one fixed spot, advances ticks and collects entities in a box around the player. Hits go through
 * /damage as the player, and whether they landed is read from the console text. The level is
 * cleared before each test because the host and its overworld outlive a single test in this JVM.
 */
package com.example.chaotic_world_content.brokenscript;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptEntity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptPhase2Entity;
import com.example.chaotic_world_content.brokenscript.entity.BrokenScriptWeakPointEntity;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Broken Script boss: phase one's intro and hand-over, phase two's weak point and clones, its death loot. */
class BrokenScriptTest {
    private final Host host = TestHost.server();

    @BeforeEach
    void stage() {
        // Without this, clones, weak points or drops left by an earlier test would add to the
        // counts that around returns.
        TestHost.clearLevel(host);
    }

    @Test
    void phaseOnePlaysTheIntroAndOnDeathHandsOverToPhaseTwoWithItsTarget() {
        BrokenScriptEntity boss = summon("broken_script", BrokenScriptEntity.class);
        // Only the console output of this first tick is searched for the intro packet.
        assertTrue(console(() -> host.command("/tick 1")).contains("PacketMissingIntro (0 bytes) -> PLAYER"));
        assertSame(host.player, boss.m_5448_());
        // A single 1000 hit is meant to end phase one at once.
        hit(boss, 1000.0F);
        assertTrue(boss.m_213877_());
        List<BrokenScriptPhase2Entity> phaseTwo = around(BrokenScriptPhase2Entity.class);
        assertEquals(1, phaseTwo.size());
        // Phase two must take phase one's exact position.
        assertEquals(boss.m_20182_(), phaseTwo.get(0).m_20182_());
        assertTrue(around(ItemEntity.class).isEmpty(), "phase one drops nothing");
        // Phase two keeps the player as its target, and its clones take it too.
        assertSame(host.player, phaseTwo.get(0).m_5448_());
        // Clones appear only after a tick, so they are read after this line and not before it.
        host.command("/tick 1");
        assertSame(host.player, phaseTwo.get(0).m_5448_());
        List<CorruptedCloneEntity> clones = around(CorruptedCloneEntity.class);
        assertEquals(2, clones.size());
        assertTrue(clones.stream().allMatch(clone -> clone.m_5448_() == host.player));
    }

    @Test
    void phaseTwoRaisesAWeakPointThatForwardsDamageAndTwoTaggedClones() {
        BrokenScriptPhase2Entity boss = summon("broken_script_phase_two", BrokenScriptPhase2Entity.class);
        // The first tick raises the weak point and the two clones. Without it, both around lists
        // would be empty and get(0) would throw.
        host.command("/tick 1");
        List<CorruptedCloneEntity> clones = around(CorruptedCloneEntity.class);
        assertEquals(2, clones.size());
        clones.forEach(c -> assertTrue(c.getPersistentData().m_128471_(CorruptedCloneEntity.CLONE_TAG)));
        BrokenScriptWeakPointEntity weakPoint = around(BrokenScriptWeakPointEntity.class).get(0);
        // Direct hits and the clones' own hits don't reach the boss while its weak point lives.
        assertFalse(hit(boss, 10.0F));
        // The clone is named as the attacker, so this checks that the weak point refuses hits from
        // the boss's own clones.
        assertFalse(TestHost.hurts(host, "/damage " + weakPoint.m_20148_() + " 10 minecraft:mob_attack by " + clones.get(0).m_20148_()));
        assertTrue(hit(weakPoint, 10.0F));
        // The weak point forwards the 10; the boss's armour takes its share.
        assertEquals(boss.m_21233_() - TestHost.throughArmor(boss, 10.0F), boss.m_21223_(), 1.0E-3F);
        // The weak point is expected to read 20 even after taking the 10.
        assertEquals(20.0F, weakPoint.m_21223_());
    }

    @Test
    void phaseTwoDropsTheScriptFragmentAndBothDiscsAndItsWeakPointGoes() {
        summon("broken_script_phase_two", BrokenScriptPhase2Entity.class);
        host.command("/tick 1");
        BrokenScriptWeakPointEntity weakPoint = around(BrokenScriptWeakPointEntity.class).get(0);
        // The hit lands on the weak point only, so the drops checked next must come through its
        // forwarding to the boss.
        hit(weakPoint, 5000.0F);
        List<Item> drops = around(ItemEntity.class).stream().map(i -> i.m_32055_().m_41720_()).toList();
        // List equality is ordered, so the drops must come back in this order from around.
        assertEquals(List.of(ShadowMagicRegistry.SCRIPT_FRAGMENT.get(), BrokenScriptRegistry.PROBLEM_UNSOLVED_DISC.get(),
                BrokenScriptRegistry.SPINNING_CIRCUS_DISC.get()), drops);
        // The weak point is checked after one more tick, not in the same tick as the killing hit.
        host.command("/tick 1");
        assertTrue(weakPoint.m_213877_());
    }

    /** The player's hit, as an operator's /damage deals it; whether it landed. */
    private boolean hit(Entity target, float amount) {
        // Concatenating the float prints it as, for example, 10.0. @s makes the player the
        // attacker. hurts is false when the console says the target takes no damage.
        return TestHost.hurts(host, "/damage " + target.m_20148_() + " " + amount + " minecraft:player_attack by @s");
    }

    private <T extends Entity> T summon(String id, Class<T> type) {
        // Every summon uses this spot, and get(0) takes the first match, so tests rely on
        // clearLevel leaving at most one of each type.
        host.command("/summon chaotic_spells:" + id + " 0.5 64 8.5");
        return around(type).get(0);
    }

    private <T extends Entity> List<T> around(Class<T> type) {
        // A zero-size box at the player's position, grown by 24 each way, giving a 48-block cube.
        return host.level.m_45976_(type, new AABB(host.player.m_20182_(), host.player.m_20182_()).m_82400_(24.0D));
    }

    private static String console(Runnable action) {
        return TestHost.console(action);
    }
}
