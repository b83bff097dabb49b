/*
 * Casts the two arena spells at level 1 and checks strike damage, session length and the sync
 * packets sent. Targets are AI-less corrupted clones given a fixed health and full knockback
 * resistance. run() captures what the host prints during a batch of commands, and count() counts
 * packet names in that text. After each test the level is cleared and one tick passes.
 */
package com.example.chaotic_world_content.spells;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Final Breath (ArenaManager) and Death Sorrows (DeathSorrowsManager) sessions, cast by the player at level 1. */
class ArenaSpellsTest {
    /**
     * Packet names as they appear in the printed output; their count in a captured batch is the
     * number of syncs sent.
     */
    private static final String ARENA_PACKET = "#0 PacketSyncArena";
    private static final String OVERLAY_PACKET = "#2 PacketDeathSorrowsOverlay";
    private final Host host = TestHost.server();

    @AfterEach
    void clearWorld() {
        TestHost.clearLevel(host);
        host.command("/tick 1");
    }

    /** Runs the lines and returns what the host printed meanwhile (packets, messages). */
    private String run(String... lines) {
        // System.out is swapped for a buffer and restored in finally even if a command throws. The
        // captured text is then printed to the real console, so it still shows in the test log.
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            for (String line : lines) host.command(line);
        } finally {
            System.setOut(console);
        }
        console.print(out);
        return out.toString();
    }

    private CorruptedCloneEntity mob(String summon, float health) {
        host.command(summon);
        List<CorruptedCloneEntity> mobs = host.level.m_45976_(CorruptedCloneEntity.class, host.player.m_20191_().m_82400_(40.0D));
        // Picks the last clone the lookup returns within 40 blocks.
        CorruptedCloneEntity mob = mobs.get(mobs.size() - 1);
        // The maximum and the current health are set to the same value, so the mob starts at full,
        // known health.
        mob.m_21051_(Attributes.f_22276_).m_22100_(health);
        mob.m_21153_(health);
        // Held in place: each strike's knockback would carry it out of the zone.
        mob.m_21051_(Attributes.f_22278_).m_22100_(1.0D);
        return mob;
    }

    private static int count(String text, String part) {
        // Quoting makes characters like '#' literal. The -1 limit keeps trailing empty strings, so
        // a match at the very end still counts: "x#0 P" split on "#0 P" gives two pieces, one
        // match.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void finalBreathStrikesBloodLaserThenJawAndEndsAfterLevelTimes120Ticks() {
        CorruptedCloneEntity victim = mob("/summon chaotic_spells:corrupted_clone {NoAI:1b}", 500.0F);
        // 200 ticks of charge, then the session starts: music for the caster and a sync packet.
        String start = run("/cast chaotic_spells:the_final_breath 1", "/tick 200");
        assertTrue(start.contains("[sound] chaotic_spells:music_arena"));
        assertEquals(1, count(start, ARENA_PACKET));
        run("/tick 40");
        // Strikes land every 40 ticks: 50, then 20, then 30, taking 500 to 450, 430 and 400. At
        // level 1 the session lasts 120 ticks.
        assertEquals(450.0F, victim.m_21223_());
        run("/tick 40");
        assertEquals(430.0F, victim.m_21223_());
        String end = run("/tick 40");
        assertEquals(400.0F, victim.m_21223_());
        // The end is synced as well, once.
        assertEquals(1, count(end, ARENA_PACKET));
        // After the end there are no more syncs and no more damage.
        assertEquals(0, count(run("/tick 40"), ARENA_PACKET));
        assertEquals(400.0F, victim.m_21223_());
    }

    @Test
    void finalBreathEndsWhenTheVictimDies() {
        // 40 health dies on the first 50-point strike, and the session ends with one sync.
        CorruptedCloneEntity victim = mob("/summon chaotic_spells:corrupted_clone {NoAI:1b}", 40.0F);
        run("/cast chaotic_spells:the_final_breath 1", "/tick 200");
        String out = run("/tick 40");
        assertFalse(victim.m_6084_());
        assertEquals(1, count(out, ARENA_PACKET));
    }

    @Test
    void deathSorrowsStrikesEveryoneInTheZoneButTheCasterThreeTimes() {
        CorruptedCloneEntity victim = mob("/summon chaotic_spells:corrupted_clone {NoAI:1b}", 500.0F);
        // The three clones differ only in position: at the default spot, inside the zone, and
        // outside it.
        CorruptedCloneEntity inZone = mob("/summon chaotic_spells:corrupted_clone 8.5 64 10.5 {NoAI:1b}", 500.0F);
        CorruptedCloneEntity outside = mob("/summon chaotic_spells:corrupted_clone 12.5 64 3.5 {NoAI:1b}", 500.0F);
        String start = run("/cast chaotic_spells:death_sorrows 1", "/tick 20");
        assertEquals(1, count(start, OVERLAY_PACKET));
        run("/tick 60");
        assertEquals(450.0F, victim.m_21223_());
        assertEquals(450.0F, inZone.m_21223_());
        assertEquals(500.0F, outside.m_21223_());
        // The caster stays at 20 health while both in-zone clones lose 50.
        assertEquals(20.0F, host.player.m_21223_());
        String rest = run("/tick 140");
        // Laser 20 and jaw 30 follow; the session ends at 200 ticks and clears the overlay.
        assertEquals(400.0F, victim.m_21223_());
        assertEquals(400.0F, inZone.m_21223_());
        assertEquals(1, count(rest, OVERLAY_PACKET));
    }

    @Test
    void eitherSpellWithNoTargetOnlyTellsThePlayer() {
        String out = run("/cast chaotic_spells:the_final_breath 1", "/tick 200", "/cast chaotic_spells:death_sorrows 1", "/tick 20", "/tick 200");
        // With no target, each spell prints one action-bar message and starts no session, so no
        // packet is printed.
        assertEquals(2, count(out, "[actionbar] Player"));
        assertFalse(out.contains("Packet"));
    }
}
