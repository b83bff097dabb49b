package com.example.chaotic_world_content.spells;

import static com.example.chaotic_world_content.spells.SpellTestSupport.around;
import static com.example.chaotic_world_content.spells.SpellTestSupport.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;
import io.redspace.ironsspellbooks.network.casting.CancelCastPacket;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingFallEvent;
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
        summon(host, ZOMBIE, ShadowedZombieEntity.class);
        host.command("/cast chaotic_spells:snowgrave 1");
        host.command("/tick 81");
        assertEquals(67.0D, host.player.m_20186_(), 0.01D);
        host.command("/tick 100");
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(host.player, 3.0F, 1.0F)));
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(host.player, 3.0F, 1.0F)), "one fall only");
    }

    @Test
    void cancelledCastEndsTheSessionBeforeAnyDamage() {
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        host.command("/cast chaotic_spells:snowgrave 1");
        host.command("/tick 50");
        CancelCastPacket.cancelCast(host.player, false);
        host.command("/tick 150");
        assertEquals(40.0F, zombie.m_21223_());
        assertTrue(around(host, FrozenHumanoid.class, 10).isEmpty());
    }
}
