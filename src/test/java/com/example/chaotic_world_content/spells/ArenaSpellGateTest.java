/*
 * Starts the server with a mod list that includes cataclysm and cataclysm_spellbooks but leaves
 * traveloptics out. It then checks that the two arena spells resolve to SpellRegistry.none() while
 * another spell, bone_volley, is registered.
 */
package com.example.chaotic_world_content.spells;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.example.chaotic_world_content.TestHost;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

/** Without traveloptics the two arena spells are not registered; the rest of the spells still are. */
class ArenaSpellGateTest {
    static {
        // Set in the static initializer so the property is in place when TestHost.server() starts
        // the host inside the test.
        System.setProperty("standin.mods", "minecraft,forge,chaotic_spells,irons_spellbooks,curios,geckolib,playeranimator,"
                + "cataclysm,cataclysm_spellbooks");
    }

    @Test
    void finalBreathAndDeathSorrowsNeedCataclysmSpellbooksAndTravelOptics() {
        TestHost.server();
        // An id that was not registered resolves to SpellRegistry.none().
        assertEquals(SpellRegistry.none(), SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", "the_final_breath")));
        assertEquals(SpellRegistry.none(), SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", "death_sorrows")));
        assertNotEquals(SpellRegistry.none(), SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", "bone_volley")));
    }
}
