/*
 * Tests what happens to the two X-Slash projectiles after a level-1 cast from a sword at a still
 * zombie in front of the player. One test puts a stone block in the way and checks that neither
 * slash lands and none are left. The other kills the caster after the first hit and checks that
 * the second slash never follows.
 */
package com.example.chaotic_world_content.spells;

import static com.example.chaotic_world_content.spells.SpellTestSupport.around;
import static com.example.chaotic_world_content.spells.SpellTestSupport.holdWithSpell;
import static com.example.chaotic_world_content.spells.SpellTestSupport.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import com.example.chaotic_world_content.spells.entity.XSlashProjectile;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The X-Slash pair after the cast: what stops a slash, and when the second one is dropped. */
class XSlashRuntimeTest {
    private static final String ZOMBIE = "chaotic_spells:shadowed_zombie {NoAI:1b}";
    private final Host host = TestHost.server();

    @BeforeEach
    void stage() {
        SpellTestSupport.reset(host);
    }

    @Test
    void aBlockInTheWayStopsBothSlashes() {
        holdWithSpell(host, "chaotic_spells:lacquer_sword", "chaotic_spells:x_slash", 1);
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        // The stone stands between the player and the zombie, and the finally block puts air back
        // so later tests aren't blocked.
        BlockPos wall = new BlockPos(0, 65, 2);
        host.level.m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        try {
            host.command("/cast chaotic_spells:x_slash 1");
            // 14 ticks cover both slashes, and the zombie still has its full 40 health.
            host.command("/tick 14");
            assertEquals(40.0F, zombie.m_21223_());
            // No slash projectile is left within 60 blocks.
            assertTrue(around(host, XSlashProjectile.class, 60).isEmpty());
        } finally {
            host.level.m_7731_(wall, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @Test
    void noSecondSlashOnceTheCasterIsDead() {
        holdWithSpell(host, "chaotic_spells:lacquer_sword", "chaotic_spells:x_slash", 1);
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        host.command("/cast chaotic_spells:x_slash 1");
        // Two ticks are enough for the first slash to land.
        host.command("/tick 2");
        float afterFirst = zombie.m_21223_();
        // The caster's health is set to 0 before the second slash is due, so the zombie's health
        // must not change after this.
        host.player.m_21153_(0.0F);
        host.command("/tick 12");
        assertEquals(afterFirst, zombie.m_21223_());
        assertTrue(afterFirst < 40.0F);
    }
}
