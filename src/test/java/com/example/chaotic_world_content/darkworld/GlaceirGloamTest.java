/*
 * Summons a gloam beside the player and tags it the way the dungeon does for event 4. It then
 * checks three steps in order. An attack leaves the gloam's health unchanged and prints an
 * actionbar message. An ice_shock cast, after 60 ticks, leaves exactly one FrozenHumanoid statue
 * that keeps the origin tag. An interaction pushes that statue straight away from the player at
 * 0.11 per tick for about one block.
 */
package com.example.chaotic_world_content.darkworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.darkworld.world.GlaceirGloamRuntime;
import com.example.chaotic_world_content.roaring.entity.GloamEntity;
import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;
import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Glaceir event gloams: immune to attacks, frozen into pushable statues by Ice Shock. */
class GlaceirGloamTest {
    private final Host host = TestHost.server();

    @Test
    void eventGloamShrugsOffAttacksFreezesUnderIceShockAndStatueSlidesWhenPushed() {
        host.command("/summon chaotic_spells:gloam {NoAI:1b}");
        // Takes the first gloam within 6 blocks of the player's box. NoAI:1b keeps it where it was
        // summoned.
        GloamEntity gloam = host.level.m_45976_(GloamEntity.class, host.player.m_20191_().m_82400_(6.0D)).get(0);
        // As the dungeon marks the gloams it spawns for event 4.
        gloam.getPersistentData().m_128379_(GlaceirGloamRuntime.EVENT_TAG, true);
        // The statue checks below expect this exact value to carry over from the gloam.
        gloam.getPersistentData().m_128356_(GlaceirGloamRuntime.ORIGIN_TAG, 1234L);
        float health = gloam.m_21223_();
        String out = DarkWorldTestSupport.console(() -> host.command("/attack"));
        assertEquals(health, gloam.m_21223_());
        assertTrue(out.contains("[actionbar]"), out);

        host.command("/cast chaotic_spells:ice_shock 3");
        host.command("/tick 60");
        // After the cast and 60 ticks, the gloam must report m_213877_, and exactly one statue
        // must stand within 6 blocks.
        assertTrue(gloam.m_213877_());
        List<FrozenHumanoid> statues = host.level.m_45976_(FrozenHumanoid.class, host.player.m_20191_().m_82400_(6.0D));
        assertEquals(1, statues.size());
        FrozenHumanoid statue = statues.get(0);
        assertTrue(GlaceirGloamRuntime.isFrozenGloam(statue));
        assertEquals(1234L, statue.getPersistentData().m_128454_(GlaceirGloamRuntime.ORIGIN_TAG));

        // The push direction is the horizontal unit vector from player to statue. For example, dx
        // 3 and dz 4 give a length of 5 and expected motion (0.066, 0.088).
        double dx = statue.m_20185_() - host.player.m_20185_();
        double dz = statue.m_20189_() - host.player.m_20189_();
        double length = Math.sqrt(dx * dx + dz * dz);
        double z = statue.m_20189_();
        host.command("/interact");
        host.command("/tick 1");
        assertEquals(dx / length * 0.11D, statue.m_20184_().f_82479_, 1.0E-6D);
        assertEquals(dz / length * 0.11D, statue.m_20184_().f_82481_, 1.0E-6D);
        // It slides on until a block from where the push began.
        host.command("/tick 12");
        // Thirteen ticks after the push, z must be one block past its start, within 0.12. This
        // check only holds when the push runs mostly along z.
        assertEquals(z + 1.0D, statue.m_20189_(), 0.12D);
    }
}
