/*
 * Tests what the Shock spells do after their impact lands, against a NoAI shadowed zombie or an
 * AI-driven clone that summon places 3 blocks ahead of the player. Each test starts from
 * SpellTestSupport.reset, summons its target, casts, advances the world with /tick, then checks
 * position, AI state or health. Expected damage is routed through TestHost.throughArmor, so the
 * figures follow the target's armour rather than the raw spell numbers.
 */
package com.example.chaotic_world_content.spells;

import static com.example.chaotic_world_content.spells.SpellTestSupport.around;
import static com.example.chaotic_world_content.spells.SpellTestSupport.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Shock runtime after the cast: the ice freeze, the freeze kill and the fire burn. */
class ShockRuntimeTest {
    /**
     * NoAI keeps the zombies from walking, so their position changes only through teleports and
     * the shock itself.
     */
    private static final String ZOMBIE = "chaotic_spells:shadowed_zombie {NoAI:1b}";
    private final Host host = TestHost.server();

    @BeforeEach
    void stage() {
        // Clears leftover entities and restores the player's position, health, inventory and
        // casting state, so counts and health start from known values.
        SpellTestSupport.reset(host);
    }

    @Test
    void iceFreezeHoldsTheTargetInPlaceFor140TicksThenGivesItsAiBack() {
        // A clone with its AI that stands while no one is there to fight: a creative player isn't.
        host.command("/gamemode creative");
        // The finally block restores survival mode even when an assertion fails, so creative mode
        // cannot leak into later tests.
        try {
            CorruptedCloneEntity clone = summon(host, "chaotic_spells:corrupted_clone", CorruptedCloneEntity.class);
            host.command("/cast chaotic_spells:ice_shock 1");
            host.command("/tick 36");
            // The clone is teleported away; one tick later its z is back at 3.5, where the shock
            // hit.
            host.command("/tp " + clone.m_20148_() + " 6.5 64 6.5");
            host.command("/tick 1");
            assertEquals(3.5D, clone.m_20189_(), "pinned back to where the shock hit");
            assertTrue(clone.m_21525_());
            // After the 140-tick freeze the AI flag is cleared, and the next teleport holds.
            host.command("/tick 140");
            assertFalse(clone.m_21525_());
            host.command("/tp " + clone.m_20148_() + " 6.5 64 6.5");
            host.command("/tick 1");
            assertEquals(6.5D, clone.m_20189_());
        } finally {
            host.command("/gamemode survival");
        }
    }

    @Test
    void iceShockThatKillsLeavesAStatueOnlyItsCasterCanBreak() {
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        // Ten health is below the level-1 shock's 18 base damage, so the impact kills the zombie.
        zombie.m_21153_(10.0F);
        host.command("/cast chaotic_spells:ice_shock 1");
        host.command("/tick 36");
        assertFalse(zombie.m_6084_());
        FrozenHumanoid statue = around(host, FrozenHumanoid.class, 10).get(0);
        assertEquals(3.5D, statue.m_20189_());
        // TestHost.hurts reports whether the damage command actually hurt the statue: magic damage
        // with no causing entity is refused, while damage attributed to the caster (@s) goes
        // through.
        assertFalse(TestHost.hurts(host, "/damage " + statue.m_20148_() + " 5 minecraft:magic"), "no causing entity: cancelled");
        assertTrue(TestHost.hurts(host, "/damage " + statue.m_20148_() + " 5 minecraft:player_attack by @s"), "the caster may break it");
    }

    @Test
    void fireBurnKeepsHurtingEveryFiveTicksWhileTheTargetStandsStill() {
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        // Standing still: the shock's knockback would move it.
        zombie.m_21051_(Attributes.f_22278_).m_22100_(1.0D);
        host.command("/cast chaotic_spells:fire_shock 1");
        host.command("/tick 36");
        // By tick 36 both the impact and the first burn hit have landed.
        float shock = TestHost.throughArmor(zombie, 18.0F), burn = TestHost.throughArmor(zombie, 3.0F);
        assertEquals(40.0F - shock - burn, zombie.m_21223_(), 1.0E-4F);
        host.command("/tick 10");
        // Ten more ticks at one burn every 5 ticks add two hits, making 3 burns in total.
        assertEquals(40.0F - shock - 3 * burn, zombie.m_21223_(), 1.0E-4F);
    }

    @Test
    void movingWhileBurningSlowsTheBurnDamage() {
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        host.command("/cast chaotic_spells:fire_shock 1");
        host.command("/tick 36");
        // Fifteen one-tick steps of 0.5 along x, from 1.0 to 8.0, keep the zombie moving for the
        // whole burn.
        for (int i = 1; i <= 15; i++) {
            host.command("/tp " + zombie.m_20148_() + " " + (0.5D + 0.5D * i) + " 64 3.5");
            host.command("/tick 1");
        }
        // Standing still it would take three more hits in these 15 ticks; each step of 0.5 adds 10
        // to the movement score, so after the hit already due the next one waits 29 ticks.
        assertEquals(40.0F - TestHost.throughArmor(zombie, 18.0F) - 2 * TestHost.throughArmor(zombie, 3.0F), zombie.m_21223_(), 1.0E-4F);
    }
}
