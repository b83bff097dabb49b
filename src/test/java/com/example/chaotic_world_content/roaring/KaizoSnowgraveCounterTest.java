/*
 * Runs one server scenario through console commands, with no assertions between commands except at
 * fixed tick counts. It summons the Kaizo Knight, casts Snowgrave at level 3 and lets 101 ticks
 * pass. It then checks that the knight is countering and shrugs off a 50-point player attack. Over
 * the next 200 ticks it checks the caster's height, then that the counter has ended with the
 * caster dead and a flag set in the caster's persistent data.
 */
package com.example.chaotic_world_content.roaring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Snowgrave cast at the Kaizo Knight is countered: the caster is held, lifted and killed by the returned storm. */
class KaizoSnowgraveCounterTest {
    private final Host host = TestHost.server();

    @Test
    void snowgraveAtKaizoIsTurnedBackOnTheCaster() {
        host.command("/summon chaotic_spells:kaizo_knight");
        // Takes the first Kaizo Knight in a box grown by 10 blocks around the player; the summon
        // just before puts at least one there.
        KaizoKnightEntity kaizo = host.level.m_45976_(KaizoKnightEntity.class, host.player.m_20191_().m_82400_(10.0D)).get(0);
        host.command("/cast chaotic_spells:snowgrave 3");
        host.command("/tick 101");
        assertTrue(kaizo.isSnowgraveCountering());
        host.command("/damage " + kaizo.m_20148_() + " 50 minecraft:player_attack by @s");
        // Health equal to max health after a 50-point hit means the whole hit was refused while
        // the counter ran.
        assertEquals(kaizo.m_21233_(), kaizo.m_21223_());
        host.command("/tick 80");
        assertEquals(67.0D, host.player.m_20186_(), 1.0E-6D);
        host.command("/tick 120");
        assertFalse(kaizo.isSnowgraveCountering());
        assertFalse(host.player.m_6084_());
        assertTrue(host.player.getPersistentData().m_128471_("BielGGKaizoSnowgraveReturnDeath"));
    }
}
