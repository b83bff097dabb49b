/*
 * Checks the roaring content as seen from the registries and the player: spell schools and their
 * attributes, registered items, discs and sounds, and an old item id remapped through a Forge
 * missing-mappings event. It also eats two candies and reads the health, mana and effects that
 * follow, and checks the Roaring Knight and Lacquer armour bonuses. Every lookup goes through the
 * chaotic_spells namespace. The only test that leaves gear on the player removes it and ticks
 * again before ending.
 */
package com.example.chaotic_world_content.roaring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.item.UpgradeOrbItem;
import java.util.List;
import net.mcreator.roaring.init.RoaringModMobEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.RecordItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.MissingMappingsEvent;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Roaring schools, attributes, items, the old-id remap, the candies and the Lacquer set. */
class RoaringGearTest {
    private final Host host = TestHost.server();

    /**
     * Looks up an item by path in the chaotic_spells namespace.
     */
    private static Item item(String path) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("chaotic_spells", path));
    }

    @Test
    void shadowSchoolsUseTheShadowAttributesWhichEveryPlayerHas() {
        SchoolType shadow = SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", "knife_dance")).getSchoolType();
        SchoolType crystal = SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", "roaring")).getSchoolType();
        assertSame(ShadowMagicRegistry.SHADOW.get(), shadow);
        assertSame(ShadowMagicRegistry.SHADOW_CRYSTAL.get(), crystal);
        // The crystal school's power attribute must be the very same registered shadow spell
        // power, not a separate attribute.
        assertSame(ShadowMagicRegistry.SHADOW_SPELL_POWER.get(), crystal.getPowerAttribute().get());
        // A bare player reads 1.0 for both shadow attributes; the Lacquer test's 1.2 and 1.45 are
        // built on this base.
        assertEquals(1.0D, host.player.m_21133_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()));
        assertEquals(1.0D, host.player.m_21133_(ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get()));
    }

    @Test
    void materialsOrbAndDiscsAreRegistered() {
        for (String path : List.of("lost_ingot", "roaring_smithing_template", "pure_crystal", "kaizo_ingot",
                "kaizo_armor_upgrade_template", "frozen_shadow", "delta_rune", "roaring_spellbook")) {
            // An id the registry lacks would give an empty stack and fail with the path as its
            // message.
            assertFalse(new ItemStack(item(path)).m_41619_(), path);
        }
        assertTrue(item("shadow_orb") instanceof UpgradeOrbItem);
        for (String disc : List.of("snowgrave", "kaizo", "nuzlocke")) {
            assertTrue(item("music_disc_" + disc) instanceof RecordItem, disc);
            // Each disc needs both a record item and a sound event under the same music_disc_ id.
            assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("chaotic_spells", "music_disc_" + disc)), disc);
        }
    }

    @Test
    void oldDistortedShadowIdIsRemappedToFrozenShadow() {
        // Two missing item ids: the old distorted_shadow and an unknown gone.
        MissingMappingsEvent event = new MissingMappingsEvent(ForgeRegistries.Keys.ITEMS, List.of(
                new ResourceLocation("chaotic_spells", "distorted_shadow"), new ResourceLocation("chaotic_spells", "gone")));
        // Posting the event lets the mod's handlers claim the ids they know.
        MinecraftForge.EVENT_BUS.post(event);
        List<MissingMappingsEvent.Mapping<Item>> mappings = event.getMappings(ForgeRegistries.Keys.ITEMS, "chaotic_spells");
        // Read by position: the first mapping, for distorted_shadow, must point at frozen_shadow,
        // and the second, for gone, is left with no target.
        assertSame(item("frozen_shadow"), mappings.get(0).getTarget());
        assertNull(mappings.get(1).getTarget());
    }

    @Test
    void candiesHealGiveManaAndTheDarkestCleansesAndShades() {
        MagicData magic = MagicData.getPlayerMagicData(host.player);
        host.player.m_21153_(5.0F);
        magic.setMana(0.0F);
        host.command("/give chaotic_spells:dark_candy");
        host.command("/use");
        host.command("/tick 32");
        // From 5 health and 0 mana, the dark candy leaves 9 health and 50 mana and does not shade.
        assertEquals(9.0F, host.player.m_21223_());
        assertEquals(50.0F, magic.getMana());
        assertFalse(host.player.m_21023_(RoaringModMobEffects.SHADED.get()));

        host.player.m_21153_(1.0F);
        host.command("/effect give @s minecraft:slowness 10");
        host.command("/give chaotic_spells:darkest_candy");
        host.command("/use");
        host.command("/tick 11");
        assertEquals(host.player.m_21233_(), host.player.m_21223_());
        // The 50 mana left by the first candy rises to 1050, so the darkest candy gives 1000; it
        // also restores full health, removes slowness and shades.
        assertEquals(1050.0F, magic.getMana());
        assertFalse(host.player.m_21023_(MobEffects.f_19597_));
        assertTrue(host.player.m_21023_(RoaringModMobEffects.SHADED.get()));
    }

    @Test
    void roaringKnightChestCarriesOneSpellSlotAndEachPieceAddsPowerAndMana() {
        ArmorItem chest = (ArmorItem) item("roaring_knight_chestplate");
        ItemStack stack = chest.m_7968_();
        // Only the chestplate holds a spell, one slot; the helmet is not a spell container at all.
        assertEquals(1, ISpellContainer.get(stack).getMaxSpellCount());
        assertFalse(ISpellContainer.isSpellContainer(((ArmorItem) item("roaring_knight_helmet")).m_7968_()));
        var modifiers = stack.m_41638_(EquipmentSlot.CHEST);
        // Each of the chest's two bonuses is a single modifier: +0.10 shadow spell power and +150
        // max mana.
        assertEquals(0.10D, modifiers.get(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()).iterator().next().m_22218_());
        assertEquals(150.0D, modifiers.get(AttributeRegistry.MAX_MANA.get()).iterator().next().m_22218_());
        // The chestplate's modifiers are tied to the chest slot; asked for the head slot, it has
        // no max mana entry.
        assertTrue(stack.m_41638_(EquipmentSlot.HEAD).get(AttributeRegistry.MAX_MANA.get()).isEmpty());
    }

    @Test
    void fullLacquerSetGivesTwentyPercentShadowPowerAndFortyFivePercentResist() {
        List<String> slots = List.of("head", "chest", "legs", "feet");
        List<String> pieces = List.of("helmet", "chestplate", "leggings", "boots");
        for (int i = 0; i < 4; i++) {
            host.command("/equip armor." + slots.get(i) + " chaotic_spells:lacquer_" + pieces.get(i));
        }
        // One tick lets the worn set's bonuses reach the attributes before they are read.
        host.command("/tick 1");
        // 1.0 + 0.2 = 1.2 power and 1.0 + 0.45 = 1.45 resist, read from the printed output of the
        // attribute command; one query names the player as @s and the other as Player.
        assertEquals(List.of("Value of attribute chaotic_spells:shadow_spell_power for Player is 1.2"),
                TestHost.printed(host, "/attribute @s chaotic_spells:shadow_spell_power get", "attribute"));
        assertEquals(List.of("Value of attribute chaotic_spells:shadow_magic_resist for Player is 1.45"),
                TestHost.printed(host, "/attribute Player chaotic_spells:shadow_magic_resist get", "attribute"));
        // Takes the set off and ticks once, so its bonuses do not reach later tests.
        slots.forEach(slot -> host.command("/equip armor." + slot + " minecraft:air"));
        host.command("/tick 1");
    }
}
