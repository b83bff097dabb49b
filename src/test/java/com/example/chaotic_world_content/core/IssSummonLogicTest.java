/*
 * Checks the issSummonLogic option, which each option-on test turns on through ConfigTest.edit and
 * sets back to false in a finally block, so a failed assertion does not leave it on. A cast is
 * /cast of the summon spell at level 2 followed by /tick 60, and the shades within 16 blocks of
 * the player are then compared with ISS's SummonManager owner and the player's recast state. The
 * option-off test relies on the option being off by default and discards its own shades at the
 * end.
 */
package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.entity.PuppetCloneEntity;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The issSummonLogic option: the mod's summon spells use ISS's summon tracking and recasts, and summons are cleaned up. */
class IssSummonLogicTest {
    private final Host host = TestHost.server();
    /**
     * Recast checks compare against this spell object, looked up once per instance.
     */
    private final AbstractSpell summonShade = SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", "summon_shade"));

    private List<SummonedShadeEntity> shades() {
        return host.level.m_45976_(SummonedShadeEntity.class, host.player.m_20191_().m_82400_(16.0D));
    }

    private void cast() {
        host.command("/cast chaotic_spells:summon_shade 2");
        // Sixty ticks let the cast finish and its shades appear before they are counted.
        host.command("/tick 60");
    }

    @Test
    void summonsAreTrackedByIssRecastsReuseTheGroupAndDeadSummonsAreReleased() {
        ConfigTest.edit(host, ModConfig.Type.COMMON, Map.of("issSummonLogic", "true"));
        try {
            cast();
            List<SummonedShadeEntity> group = shades();
            // A level-2 cast gives two shades, both owned by the player while the option is on.
            assertEquals(2, group.size());
            group.forEach(shade -> assertSame(host.player, SummonManager.getOwner(shade)));
            MagicData magic = MagicData.getPlayerMagicData(host.player);
            assertTrue(magic.getPlayerRecasts().hasRecastForSpell(summonShade));

            // A summon that dies is released from its owner.
            SummonedShadeEntity fallen = group.get(0);
            // The shade is made to die through its own damage sources, the way a normal death
            // goes.
            fallen.m_6667_(fallen.m_269291_().m_287172_());
            assertNull(SummonManager.getOwner(fallen));

            // Casting again is the recast of the open group: it spawns nothing, closes the group and unsummons the rest.
            cast();
            assertTrue(shades().isEmpty());
            // The second shade, never killed, is removed by the recast rather than left in the
            // world.
            assertTrue(group.get(1).m_213877_());
            assertFalse(magic.getPlayerRecasts().hasRecastForSpell(summonShade));
        } finally {
            ConfigTest.edit(host, ModConfig.Type.COMMON, Map.of("issSummonLogic", "false"));
        }
    }

    @Test
    void aSummonThatDiscardsItselfLeavesItsOwnersSummons() {
        ConfigTest.edit(host, ModConfig.Type.COMMON, Map.of("issSummonLogic", "true"));
        try {
            host.command("/cast chaotic_spells:puppeting 1");
            // Forty-one ticks let the puppeting cast put its clone in the level.
            host.command("/tick 41");
            PuppetCloneEntity clone = host.level.m_45976_(PuppetCloneEntity.class, host.player.m_20191_().m_82400_(8.0D)).get(0);
            assertSame(host.player, SummonManager.getOwner(clone));
            // Past its 100 ticks the clone discards itself; leaving the level, it leaves its owner's summons.
            host.command("/tick 101");
            assertTrue(clone.m_213877_());
            assertNull(SummonManager.getOwner(clone));
        } finally {
            ConfigTest.edit(host, ModConfig.Type.COMMON, Map.of("issSummonLogic", "false"));
        }
    }

    @Test
    void withTheOptionOffEveryCastIsANewGroupIssDoesNotTrack() {
        cast();
        cast();
        List<SummonedShadeEntity> all = shades();
        // Two level-2 casts give 2 + 2 = 4 shades, since with the option off no recast closes the
        // first group.
        assertEquals(4, all.size());
        all.forEach(shade -> assertNull(SummonManager.getOwner(shade)));
        assertFalse(MagicData.getPlayerMagicData(host.player).getPlayerRecasts().hasRecastForSpell(summonShade));
        // Discarding the four shades keeps them out of later counts on this host.
        all.forEach(shade -> shade.m_146870_());
    }
}
