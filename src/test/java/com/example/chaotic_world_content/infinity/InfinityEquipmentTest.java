/*
 * Checks that infinity armor adds max mana and infinity spell power only when worn in its own
 * armor slot, and that its tooltip carries the school's lines. The test reads a mana baseline
 * first, then equips pieces and advances a tick before each comparison, so the attribute bonuses
 * have been applied when they are read.
 */
package com.example.chaotic_world_content.infinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Avaritia's infinity armor gets the school's bonuses and tooltip lines. */
class InfinityEquipmentTest {
    private final Host host = TestHost.server();

    private double mana() {
        return host.player.m_21133_(AttributeRegistry.MAX_MANA.get());
    }

    @Test
    void infinityArmorGivesItsBonusesOnlyInItsOwnSlot() {
        double mana = mana();
        host.command("/give avaritia:infinity_helmet");
        host.command("/tick 1");
        assertEquals(mana, mana(), 1e-6, "held, the helmet gives nothing");
        // Putting the helmet in the chest slot is refused only as console text, so the check
        // captures the printed output rather than expecting an exception.
        assertTrue(TestHost.console(() -> host.command("/equip armor.chest avaritia:infinity_helmet")).contains("can't be worn"));
        List<String> tooltip = TestHost.printed(host, "/tooltip", "tooltip");
        assertEquals(List.of("item.avaritia.infinity_helmet", "tooltip.chaotic_spells.infinity_armor.power",
                "tooltip.chaotic_spells.infinity_armor.mana", "tooltip.chaotic_spells.infinity_armor.general"), tooltip);
        host.command("/equip armor.head");
        host.command("/equip armor.feet avaritia:infinity_boots");
        host.command("/tick 1");
        // Two pieces are worn at 1250 mana each, so the total is the baseline plus 2500. Spell
        // power starts at 1.0 and gains 1.25 per piece, giving 3.5.
        assertEquals(mana + 2 * 1250.0D, mana(), 1e-6);
        assertEquals(1.0D + 2 * 1.25D, host.player.m_21133_(InfinityMagicRegistry.INFINITY_SPELL_POWER.get()), 1e-6);
    }
}
