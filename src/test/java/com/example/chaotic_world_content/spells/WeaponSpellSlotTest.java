/*
 * Tests which weapons get a one-slot spell container, when that slot appears, and whether weapon
 * spells check the held weapon's type. Items are given by command and read back from the player's
 * main hand. held also runs twenty ticks, so an inventory pass has happened before the check. The
 * last test shows a spell cast from the wrong weapon type being refused with a message.
 */
package com.example.chaotic_world_content.spells;

import static com.example.chaotic_world_content.spells.SpellTestSupport.console;
import static com.example.chaotic_world_content.spells.SpellTestSupport.holdWithSpell;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The one-slot spell containers on swords (X-Slash) and axes (Rude and Red Buster). */
class WeaponSpellSlotTest {
    private final Host host = TestHost.server();

    @BeforeEach
    void stage() {
        SpellTestSupport.reset(host);
    }

    private ItemStack held(String item) {
        host.command("/give " + item);
        // Twenty ticks give the inventory pass a chance to add the slot to the items it finds.
        host.command("/tick 20");
        return host.player.m_21205_();
    }

    @Test
    void swordsInTheInventoryGetOneSpellSlot() {
        ItemStack sword = held("chaotic_spells:lacquer_sword");
        assertTrue(ISpellContainer.isSpellContainer(sword));
        assertEquals(1, ISpellContainer.get(sword).getMaxSpellCount());
    }

    @Test
    void axesGetOneSpellSlotButPickaxesDoNot() {
        ItemStack axe = held("chaotic_spells:lacquer_axe");
        assertEquals(1, ISpellContainer.get(axe).getMaxSpellCount());
        // A pickaxe of the same material gets no container, so of these three tools only the sword
        // and the axe qualify.
        assertFalse(ISpellContainer.isSpellContainer(held("chaotic_spells:lacquer_pickaxe")));
    }

    @Test
    void newlyMadeWeaponsGetTheirSlotWhenCapabilitiesAttach() {
        // No tick yet, so no inventory pass: the slot comes as the stack is made.
        host.command("/give chaotic_spells:lacquer_sword");
        assertTrue(ISpellContainer.isSpellContainer(host.player.m_21205_()));
        host.command("/give chaotic_spells:lacquer_axe");
        assertTrue(ISpellContainer.isSpellContainer(host.player.m_21205_()));
    }

    @Test
    void aContainerTheWeaponAlreadyHasIsKept() {
        ItemStack sword = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("chaotic_spells", "lacquer_sword")));
        // A three-slot container is saved first, and the inventory pass must keep it rather than
        // put a one-slot one in its place.
        ISpellContainer.create(3, true, false).save(sword);
        host.player.m_8061_(EquipmentSlot.MAINHAND, sword);
        host.command("/tick 20");
        assertEquals(3, ISpellContainer.get(sword).getMaxSpellCount());
    }

    @Test
    void weaponSpellsAreRefusedFromTheWrongWeapon() {
        holdWithSpell(host, "chaotic_spells:lacquer_sword", "chaotic_spells:red_buster", 1);
        String out = console(() -> host.command("/cast chaotic_spells:red_buster 1"));
        // Red Buster from a sword is refused, and the refusal names the axe requirement.
        assertTrue(out.contains("This spell requires an Axe-Type weapon to cast"), out);
        assertTrue(out.contains("red_buster level 1 refused"), out);
        // Empties the inventory so the axe, not the sword, is the held item next.
        host.player.m_150109_().m_6211_();
        holdWithSpell(host, "chaotic_spells:lacquer_axe", "chaotic_spells:x_slash", 1);
        out = console(() -> host.command("/cast chaotic_spells:x_slash 1"));
        // X-Slash from an axe is refused the same way.
        assertTrue(out.contains("x_slash level 1 refused"), out);
    }
}
