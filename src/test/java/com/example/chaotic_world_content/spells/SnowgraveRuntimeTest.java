/*
 * Tests the Snowgrave session on the caster and its cancellation, with a NoAI shadowed zombie as
 * the target. A mid-air cast checks that the caster is held and lifted, then lands unhurt exactly
 * once, after which a later fall hurts as usual. A cancel issued through the Iron's Spellbooks
 * cancel-cast call partway through must leave the target at full health and spawn no frozen
 * statue.
 */
package com.example.chaotic_world_content.spells;

import static com.example.chaotic_world_content.spells.SpellTestSupport.around;
import static com.example.chaotic_world_content.spells.SpellTestSupport.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;
import io.redspace.ironsspellbooks.network.casting.CancelCastPacket;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Snowgrave session: the caster's rise and fall protection, the cancelled cast. */
class SnowgraveRuntimeTest {
    private static final String ZOMBIE = "chaotic_spells:shadowed_zombie {NoAI:1b}";
    private final Host host = TestHost.server();

    @BeforeEach
    void stage() {
        SpellTestSupport.reset(host);
    }

    @Test
    void casterRisesThreeBlocksAndIsSparedOneFallAfterRelease() {
        // Cast in mid-air: the caster is held, rises, and falls 19 blocks once let go.
        host.command("/tp 0.5 80 0.5");
        summon(host, ZOMBIE, ShadowedZombieEntity.class);
        host.command("/cast chaotic_spells:snowgrave 1");
        // At tick 81 the caster is 3 blocks above the cast height of 80.
        host.command("/tick 81");
        assertEquals(83.0D, host.player.m_20186_(), 0.01D);
        host.command("/tick 140");
        // A further 140 ticks release the caster, who falls to the ground at 64 and keeps full
        // health.
        assertEquals(64.0D, host.player.m_20186_());
        assertEquals(host.player.m_21233_(), host.player.m_21223_());
        // One fall only: a later 10-block fall hurts (7).
        host.command("/tp 0.5 74 0.5");
        host.command("/tick 40");
        assertEquals(host.player.m_21233_() - 7.0F, host.player.m_21223_());
    }

    @Test
    void cancelledCastEndsTheSessionBeforeAnyDamage() {
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        host.command("/cast chaotic_spells:snowgrave 1");
        host.command("/tick 50");
        // The cancel comes at age 50, before the damaging pillar at age 80, so the session ends
        // with nothing hurt.
        CancelCastPacket.cancelCast(host.player, false);
        host.command("/tick 150");
        assertEquals(40.0F, zombie.m_21223_());
        assertTrue(around(host, FrozenHumanoid.class, 10).isEmpty());
    }
}
