/*
 * Casts Mirroring at level 1 and checks the clones it summons: their default attributes, the cap
 * of two per owner, and how they follow and defend the owner. Each test resets the stage first.
 * castMirroring() waits 61 ticks and collects clones within 40 blocks, and movement tests search
 * console output captured while ticking.
 */
package com.example.chaotic_world_content.spells;

import static com.example.chaotic_world_content.spells.SpellTestSupport.around;
import static com.example.chaotic_world_content.spells.SpellTestSupport.console;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;
import java.util.List;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Mirroring's clones: their default attributes, the cap of two, and their loyalty to the owner. */
class MirrorCloneTest {
    private final Host host = TestHost.server();

    @BeforeEach
    void stage() {
        SpellTestSupport.reset(host);
    }

    private List<MirrorCloneEntity> castMirroring() {
        host.command("/cast chaotic_spells:mirroring 1");
        host.command("/tick 61");
        // Returns every clone within 40 blocks, including those from earlier casts in the same
        // test.
        return around(host, MirrorCloneEntity.class, 40);
    }

    @Test
    void clonesGetTheirDefaultAttributes() {
        MirrorCloneEntity clone = castMirroring().get(0);
        assertEquals(20.0F, clone.m_21233_());
        assertEquals(3.0D, clone.m_21133_(Attributes.f_22281_));
        assertEquals(0.3D, clone.m_21133_(Attributes.f_22279_), 1.0E-6D);
    }

    @Test
    void aThirdCloneIsRefusedWithoutIssSummonLogic() {
        castMirroring();
        // The second cast brings the total to two. A third cast prints the max-clones chat message
        // and adds none.
        assertEquals(2, castMirroring().size());
        String out = console(() -> castMirroring());
        assertTrue(out.contains("[chat] Player: message.chaotic_spells.mirroring.max_clones"), out);
        assertEquals(2, around(host, MirrorCloneEntity.class, 40).size());
    }

    @Test
    void clonesTakeOverWhatTheOwnerHits() {
        List<MirrorCloneEntity> clones = castMirroring();
        ShadowedZombieEntity zombie = SpellTestSupport.summon(host, "chaotic_spells:shadowed_zombie", ShadowedZombieEntity.class);
        // After the owner attacks the zombie and one tick passes, every clone targets that zombie.
        host.command("/attack");
        host.command("/tick 1");
        assertTrue(clones.stream().allMatch(clone -> clone.m_5448_() == zombie));
    }

    @Test
    void clonesWalkBackToTheirOwnerAfterItTeleports() {
        List<MirrorCloneEntity> clones = castMirroring();
        // The owner teleports 20 blocks away. Within 80 ticks each clone must appear in the
        // console output, print that it stops, and be back within 2 blocks.
        host.command("/tick 60");
        host.command("/tp 20.5 64 0.5");
        String out = console(() -> host.command("/tick 80"));
        assertTrue(clones.stream().allMatch(clone -> out.contains("MirrorCloneEntity#" + clone.m_19879_()) && out.contains(clone + " stops")
                && clone.m_20270_(host.player) <= 2.0F), out);
    }

    @Test
    void clonesWalkBackToTheirOwnerOnceTheirTargetIsDead() {
        List<MirrorCloneEntity> clones = castMirroring();
        // The zombie is attacked so the clones target it. The owner then teleports away and the
        // zombie is killed 20 ticks later. After 200 more ticks each clone's target is dead and
        // the clone is within 2 blocks of the owner.
        host.command("/summon chaotic_spells:shadowed_zombie 0.5 64 3.5 {NoAI:1b}");
        host.command("/attack");
        host.command("/tp 20.5 64 0.5");
        host.command("/tick 20");
        host.command("/damage @e[type=chaotic_spells:shadowed_zombie] 100");
        String out = console(() -> host.command("/tick 200"));
        assertTrue(clones.stream().allMatch(clone -> !clone.m_5448_().m_6084_() && clone.m_20270_(host.player) <= 2.0F), out);
    }

    @Test
    void clonesNeverHurtTheirOwner() {
        MirrorCloneEntity clone = castMirroring().get(0);
        // A hit attributed to a clone leaves the owner at 20, and the clone counts as allied with
        // the owner.
        host.command("/damage 5 minecraft:mob_attack by " + clone.m_20148_());
        assertEquals(20.0F, host.player.m_21223_());
        assertTrue(clone.m_7307_(host.player));
    }
}
