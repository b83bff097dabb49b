package com.example.chaotic_world_content.spells;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;
import com.example.chaotic_world_content.spells.entity.BoneIndicatorEntity;
import com.example.chaotic_world_content.spells.entity.GasterBlasterEntity;
import com.example.chaotic_world_content.spells.entity.SansBoneEntity;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import java.util.List;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Sans "Bone & Blaster" spells cast by the player at a 40-health mob 3 blocks ahead; every hit deals 1.0. */
class SansSpellsTest {
    private final Host host = TestHost.server();

    @AfterEach
    void clearWorld() {
        TestHost.clearLevel(host);
        host.player.m_21153_(host.player.m_21233_());
    }

    private CorruptedCloneEntity mobAhead() {
        // Held in place (no AI, so no travel): the bones and beams aim at where it stands, while
        // knockback and the slam's lift would carry it off.
        host.command("/summon chaotic_spells:corrupted_clone {NoAI:1b}");
        return host.level.m_45976_(CorruptedCloneEntity.class, host.player.m_20191_().m_82400_(5.0D)).get(0);
    }

    private <T extends Entity> List<T> around(Class<T> type) {
        return host.level.m_45976_(type, host.player.m_20191_().m_82400_(40.0D));
    }

    @Test
    void boneVolleyThrowsAFanOfFiveBonesThatHitTheMobAheadAndExpire() {
        CorruptedCloneEntity mob = mobAhead();
        host.command("/cast chaotic_spells:bone_volley 1");
        assertEquals(5, around(SansBoneEntity.class).size());
        host.command("/tick 10");
        // The three middle bones of the fan pass through the mob; the caster is never hit.
        assertEquals(37.0F, mob.m_21223_());
        assertEquals(20.0F, host.player.m_21223_());
        host.command("/tick 21");
        assertTrue(around(SansBoneEntity.class).isEmpty());
    }

    @Test
    void boneCorridorWarnsWithSixteenPlatesThenRaisesSixteenBoneColumns() {
        host.command("/cast chaotic_spells:bone_corridor 1");
        host.command("/tick 1");
        assertEquals(16, around(BoneIndicatorEntity.class).size());
        assertTrue(around(SansBoneEntity.class).isEmpty());
        host.command("/tick 15");
        assertTrue(around(BoneIndicatorEntity.class).isEmpty());
        assertEquals(16, around(SansBoneEntity.class).size());
    }

    @Test
    void blueBoneBarrageSendsThreeRingsOfEightBlueBonesThroughTheTarget() {
        CorruptedCloneEntity mob = mobAhead();
        host.command("/cast chaotic_spells:blue_bone_barrage 1");
        host.command("/tick 16");
        List<SansBoneEntity> ring = around(SansBoneEntity.class);
        assertEquals(8, ring.size());
        assertTrue(ring.stream().allMatch(SansBoneEntity::isBlue));
        host.command("/tick 40");
        assertEquals(40.0F - 24.0F, mob.m_21223_());
    }

    @Test
    void gravitySlamLiftsTheTargetThenSlamsItForOneHit() {
        CorruptedCloneEntity mob = mobAhead();
        host.command("/cast chaotic_spells:gravity_slam 1");
        host.command("/tick 17");
        assertEquals(0.5D, mob.m_20184_().f_82480_);
        assertEquals(40.0F, mob.m_21223_());
        host.command("/tick 20");
        assertEquals(39.0F, mob.m_21223_());
    }

    @Test
    void gasterBlasterChargesTwoSkullsWhoseBeamsMeetOnTheMobAhead() {
        CorruptedCloneEntity mob = mobAhead();
        host.command("/cast chaotic_spells:gaster_blaster 1");
        host.command("/tick 21");
        assertEquals(2, around(GasterBlasterEntity.class).size());
        assertEquals(40.0F, mob.m_21223_());
        // Charge of 20 ticks, then a 12-tick beam; each skull hits at most once per 10 ticks.
        host.command("/tick 35");
        assertEquals(36.0F, mob.m_21223_());
        assertTrue(around(GasterBlasterEntity.class).isEmpty());
    }

    @Test
    void badTimeChainsSlamRingsCorridorAndBlasters() {
        CorruptedCloneEntity mob = mobAhead();
        host.command("/cast chaotic_spells:bad_time 1");
        // 40 ticks of charge, then the slam (1 hit), three blue rings (24 hits) and a corridor of plates.
        host.command("/tick 101");
        assertEquals(40.0F - 25.0F, mob.m_21223_());
        assertEquals(16, around(BoneIndicatorEntity.class).size());
        host.command("/tick 20");
        assertEquals(2, around(GasterBlasterEntity.class).size());
        host.command("/tick 40");
        assertTrue(mob.m_21223_() < 15.0F);
    }

    @Test
    void targetedSpellIsRefusedWithNothingAheadAndKeepsTheTargetPickedAtCastStart() {
        host.command("/cast chaotic_spells:gravity_slam 1");
        assertFalse(MagicData.getPlayerMagicData(host.player).isCasting());

        CorruptedCloneEntity mob = mobAhead();
        host.command("/cast chaotic_spells:gravity_slam 1");
        // The mob steps out of the line of sight during the 15-tick charge; the slam still finds it.
        host.command("/tp " + mob.m_20148_() + " 8.5 64 3.5");
        host.command("/tick 40");
        assertEquals(39.0F, mob.m_21223_());
        assertFalse(host.player.getPersistentData().m_128441_("BielGGSansTarget_gravity_slam"));
    }
}
