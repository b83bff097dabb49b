/*
 * Casts Deltarune evocation spells at level 1 from a stage reset before each test. It checks heal
 * targeting, the Fluffy Guard's absorbing and cap, and refusals printed to the console. Health and
 * guard health are read after a fixed number of ticks.
 */
package com.example.chaotic_world_content.spells;

import static com.example.chaotic_world_content.spells.SpellTestSupport.around;
import static com.example.chaotic_world_content.spells.SpellTestSupport.console;
import static com.example.chaotic_world_content.spells.SpellTestSupport.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import com.example.chaotic_world_content.spells.entity.FluffyGuardEntity;
import java.util.Comparator;
import java.util.List;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Rules of the Deltarune evocation spells: who a heal lands on, the Fluffy Guard cap and its absorbing. */
class DeltaruneEvocationTest {
    private static final String ZOMBIE = "chaotic_spells:shadowed_zombie {NoAI:1b}";
    private final Host host = TestHost.server();

    @BeforeEach
    void stage() {
        SpellTestSupport.reset(host);
    }

    /**
     * After 25 ticks the guards within 10 blocks are sorted by ascending entity id, so index 0 is
     * the first created.
     */
    private List<FluffyGuardEntity> castFluffyGuard() {
        host.command("/cast chaotic_spells:fluffy_guard 1");
        host.command("/tick 25");
        List<FluffyGuardEntity> guards = around(host, FluffyGuardEntity.class, 10);
        guards.sort(Comparator.comparingInt(Entity::m_19879_));
        return guards;
    }

    @Test
    void aHealAimedAtAnEnemyLandsOnTheCaster() {
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        zombie.m_21153_(30.0F);
        host.player.m_21153_(10.0F);
        host.command("/cast chaotic_spells:heal_prayer 1");
        host.command("/tick 17");
        assertEquals(30.0F, zombie.m_21223_());
        // The heal aimed at the zombie goes to the caster instead: 10 becomes 18, and the zombie
        // stays at 30.
        assertEquals(18.0F, host.player.m_21223_());
    }

    @Test
    void theOldestGuardTakesAnAttackMeantForItsOwner() {
        List<FluffyGuardEntity> guards = castFluffyGuard();
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        host.command("/damage 5 minecraft:mob_attack by " + zombie.m_20148_());
        // The player keeps 20 and the oldest guard goes from 36 to 31, absorbing all 5. The second
        // guard is untouched at 36.
        assertEquals(20.0F, host.player.m_21223_());
        assertEquals(31.0F, guards.get(0).guardHealth());
        assertEquals(36.0F, guards.get(1).guardHealth());
        // 40 exceeds the oldest guard's remaining 31. The player still takes nothing and that
        // guard is removed.
        host.command("/damage 40 minecraft:mob_attack by " + zombie.m_20148_());
        assertEquals(20.0F, host.player.m_21223_());
        assertTrue(guards.get(0).m_213877_(), "a guard out of health is gone");
    }

    @Test
    void noMoreThanFourGuardsPerOwner() {
        castFluffyGuard();
        // A second cast brings the count to four, the cap, so a third cast is refused with a
        // console message.
        assertEquals(4, castFluffyGuard().size());
        String out = console(() -> host.command("/cast chaotic_spells:fluffy_guard 1"));
        assertTrue(out.contains("fluffy_guard level 1 refused"), out);
    }

    @Test
    void sleepMistNeedsATiredMobInRange() {
        // A freshly summoned zombie does not meet the spell's condition, so the cast is refused.
        summon(host, ZOMBIE, ShadowedZombieEntity.class);
        String out = console(() -> host.command("/cast chaotic_spells:sleep_mist 1"));
        assertTrue(out.contains("sleep_mist level 1 refused"), out);
    }
}
