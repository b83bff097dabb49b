/*
 * Tests, on a server test host, how a mob falls into the Tired window below 40 % health, how
 * Pacify then makes it a companion, and how that companion behaves. Each test starts from
 * SpellTestSupport.reset, summons a shadowed zombie with AI off, and drives the world only through
 * host commands such as /tick, /cast, /interact and /damage. Sounds, messages and moves are read
 * from console output. pacifiedZombie is the shared setup for the later tests: it lowers health
 * into the window, lets a tick pass, casts Pacify, then moves the recruit storage to the off hand.
 */
package com.example.chaotic_world_content.spells;

import static com.example.chaotic_world_content.spells.SpellTestSupport.console;
import static com.example.chaotic_world_content.spells.SpellTestSupport.summon;
import static com.example.chaotic_world_content.spells.SpellTestSupport.summonAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Tired window that opens a mob to Pacify, and the upkeep of a pacified companion. */
class TiredPacifyTest {
    /**
     * NoAI keeps the zombie still at its spawn point, so the positions and distances in the
     * asserts stay fixed.
     */
    private static final String ZOMBIE = "chaotic_spells:shadowed_zombie {NoAI:1b}";
    private final Host host = TestHost.server();

    @BeforeEach
    void stage() {
        // Runs before every test so one test's summons, effects and player state don't carry into
        // the next.
        SpellTestSupport.reset(host);
    }

    private ShadowedZombieEntity pacifiedZombie() {
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        // 10 of the zombie's 40 health is 25 %, well inside the Tired window.
        zombie.m_21153_(10.0F);
        // The Tired check happens on a tick, so Pacify cast before this tick would find the window
        // still closed.
        host.command("/tick 1");
        host.command("/cast chaotic_spells:pacify 1");
        assertTrue(TiredPacifyRuntime.isPacified(zombie));
        // The first pacify puts a recruit storage in the hand: it goes to the off hand, so a click toggles, not captures.
        host.command("/equip weapon.offhand");
        return zombie;
    }

    @Test
    void mobBelowFortyPercentIsTiredFor140TicksOnce() {
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        // 16 of 40 is exactly 40 %, which the next assert shows is not enough.
        zombie.m_21153_(16.0F);
        host.command("/tick 1");
        assertFalse(TiredPacifyRuntime.canPacify(zombie), "exactly 40 % is not below");
        // 15 of 40 is 37.5 %, below the line, so this tick opens the window and plays the tired
        // sound.
        zombie.m_21153_(15.0F);
        String out = console(() -> host.command("/tick 1"));
        assertTrue(out.contains("[sound] chaotic_spells:tired"), out);
        assertTrue(zombie.m_21023_(MobEffects.f_19599_));
        assertTrue(TiredPacifyRuntime.canPacify(zombie));
        // The tick that opened the window plus these 138 leaves it still open; the single tick
        // after closes it, so the window lasts 140 ticks.
        host.command("/tick 138");
        assertTrue(TiredPacifyRuntime.canPacify(zombie));
        host.command("/tick 1");
        assertFalse(TiredPacifyRuntime.canPacify(zombie));
        // Healing to full and dropping to 25 % again checks that a second fall does not reopen the
        // window.
        zombie.m_21153_(40.0F);
        host.command("/tick 1");
        zombie.m_21153_(10.0F);
        host.command("/tick 1");
        assertFalse(TiredPacifyRuntime.canPacify(zombie), "the window opens once per mob");
    }

    @Test
    void summonsNeverGetTired() {
        // A summoned knight at 1 health is far below 40 %, yet it never opens the window.
        Mob knight = summon(host, "chaotic_spells:summon_knight", Mob.class);
        knight.m_21153_(1.0F);
        host.command("/tick 1");
        assertFalse(TiredPacifyRuntime.canPacify(knight));
    }

    @Test
    void pacifiedMobCannotAttack() {
        ShadowedZombieEntity zombie = pacifiedZombie();
        // The player starts at 20 health, and a 5-point mob attack credited to the pacified zombie
        // must leave it there.
        host.command("/damage 5 minecraft:mob_attack by " + zombie.m_20148_());
        assertEquals(20.0F, host.player.m_21223_());
    }

    @Test
    void rightClickTogglesFollowAndStay() {
        ShadowedZombieEntity zombie = pacifiedZombie();
        // A fresh tick first, because clicks inside one tick count only once, as the second
        // /interact below shows.
        host.command("/tick 1");
        String out = console(() -> host.command("/interact"));
        assertTrue(out.contains("[actionbar] Player: message.chaotic_spells.pacified_following"), out);
        // Following clears this flag, and the staying click sets it again.
        assertFalse(zombie.m_21525_());
        host.command("/interact");
        assertFalse(zombie.m_21525_(), "a second click in the same tick is ignored");
        host.command("/tick 1");
        out = console(() -> host.command("/interact"));
        assertTrue(out.contains("message.chaotic_spells.pacified_staying"), out);
        assertTrue(zombie.m_21525_());
    }

    @Test
    void followingCompanionWalksAfterItsOwnerAndTeleportsToItWhenFarAway() {
        ShadowedZombieEntity zombie = pacifiedZombie();
        host.command("/tick 1");
        host.command("/interact");
        host.command("/tp 10.5 64 0.5");
        // Over 20 ticks the companion walks from its spawn spot at z 3.5 toward the owner, who is
        // now 10 blocks east.
        String out = console(() -> host.command("/tick 20"));
        assertTrue(out.contains("ShadowedZombieEntity#" + zombie.m_19879_() + "[0.5, 64.0, 3.5] moves toward Player"), out);
        assertTrue(zombie.m_20270_(host.player) <= 2.8F, "it stops within 2.8 blocks");
        // Stone under x 42 gives the teleport solid ground two blocks east of the owner's new spot
        // at x 40.5.
        host.command("/setblock 42 63 0 minecraft:stone");
        host.command("/tp 40.5 64 0.5");
        // 30 blocks is too far to walk in one tick, so the new position comes from the teleport.
        host.command("/tick 1");
        assertEquals(42.5D, zombie.m_20185_(), "two blocks east of the owner, on the ground");
        assertEquals(64.0D, zombie.m_20186_());
        // Puts the air back so later tests see the flat ground.
        host.command("/setblock 42 63 0 minecraft:air");
    }

    @Test
    void eachCompanionAddsHalfAPercentSpellPowerUntilItDies() {
        ShadowedZombieEntity zombie = pacifiedZombie();
        // One companion: base spell power 1.0 plus 0.5 % gives 1.005.
        assertEquals(1.005D, host.player.m_21133_(AttributeRegistry.SPELL_POWER.get()), 1.0E-6D);
        // 100 magic damage kills the 40-health zombie, so the owner is told in chat and loses the
        // bonus.
        String out = console(() -> host.command("/damage " + zombie.m_20148_() + " 100 minecraft:magic"));
        assertTrue(out.contains("[chat] Player: message.chaotic_spells.pacified_died"), out);
        assertEquals(1.0D, host.player.m_21133_(AttributeRegistry.SPELL_POWER.get()), 1.0E-6D);
    }

    @Test
    void anOfflineOwnerIsToldOfTheDeathWhenBack() {
        // A second player pacifies the mob, then logs out.
        host.command("/join Other");
        host.command("/execute as Other run tp 0.5 64 -3.5");
        host.command("/tp 10.5 64 0.5");
        ShadowedZombieEntity zombie = summonAt(host, ZOMBIE, ShadowedZombieEntity.class, 0.5D, 64.0D, 3.5D);
        zombie.m_21153_(10.0F);
        host.command("/tick 1");
        host.command("/execute as Other run cast chaotic_spells:pacify 1");
        assertTrue(TiredPacifyRuntime.isPacified(zombie));
        // The death below happens while Other is offline, so the message has to wait until Other
        // rejoins.
        host.command("/kick Other");

        host.command("/damage " + zombie.m_20148_() + " 100 minecraft:magic");
        host.command("/join Other");
        // The held-back message reaches Other within 40 ticks of rejoining.
        String out = console(() -> host.command("/tick 40"));
        assertTrue(out.contains("[chat] Other: message.chaotic_spells.pacified_died"), out);
    }
}
