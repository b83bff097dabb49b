/*
 * Tests the unstable spellbook's attributes and the broken armor set on a server test host that is
 * reset before each test. One test reads max mana and unstable spell power after the book is
 * equipped, then checks that an unstable spell's damage scales with that power. Another reads each
 * broken piece's modifiers through unstableBonus and checks that they apply only in the piece's
 * own slot, that their ids differ, and that a worn broken helmet takes no wear. The tooltip test
 * compares the tooltip's keys with the mod's English language file.
 */
package com.example.chaotic_world_content.unstable;

import static com.example.chaotic_world_content.unstable.UnstableTestSupport.ZOMBIE;
import static com.example.chaotic_world_content.unstable.UnstableTestSupport.summonAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The unstable school's power, the unstable spell book and the broken armor set (the Taskontrol ring's selection: TaskontrolScreenTest). */
class UnstableItemsTest {
    private final Host host = TestHost.server();

    @BeforeEach
    void stage() {
        UnstableTestSupport.reset(host);
    }

    @Test
    void unstableSpellbookWornGivesManaAndUnstablePowerThatUnstableSpellsUse() {
        // Base mana is read first so the check is made against it.
        double mana = host.player.m_21133_(AttributeRegistry.MAX_MANA.get());
        host.command("/equip spellbook chaotic_spells:unstable_spellbook");
        assertEquals(mana + 300.0D, host.player.m_21133_(AttributeRegistry.MAX_MANA.get()));
        assertEquals(1.2D, host.player.m_21133_(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get()), 1.0E-9D);
        // The unstable school's power attribute scales the school's spells: 8 x 1.2.
        ShadowedZombieEntity target = summonAt(host, ZOMBIE, ShadowedZombieEntity.class, 0.5D, 64.0D, 3.5D);
        host.command("/cast chaotic_spells:earth_corruption 1");
        // Expected health is 40 minus 9.6 after the zombie's armour.
        assertEquals(40.0F - TestHost.throughArmor(target, 9.6F), target.m_21223_(), 1.0E-4F);
    }

    @Test
    void brokenArmorPiecesAreUnbreakableAndGiveUnstableAttributesInTheirOwnSlotOnly() {
        Set<UUID> ids = new HashSet<>();
        for (var piece : List.of(ShadowMagicRegistry.BROKEN_HEAD, ShadowMagicRegistry.BROKEN_CHESTPLATE,
                ShadowMagicRegistry.BROKEN_LEGS, ShadowMagicRegistry.BROKEN_FEETS)) {
            ItemStack stack = new ItemStack(piece.get());
            // The slot comes from the armor item's type, so each piece is checked in the slot it
            // is made for.
            EquipmentSlot own = ((ArmorItem) piece.get()).m_266204_().m_266308_();
            Map<Attribute, Double> bonus = unstableBonus(stack, own);
            assertEquals(Map.of(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get(), 0.10D,
                    ShadowMagicRegistry.UNSTABLE_MAGIC_RESIST.get(), 0.08D,
                    AttributeRegistry.MAX_MANA.get(), 125.0D), bonus);
            stack.m_41638_(own).values().forEach(m -> ids.add(m.m_22209_()));
            // Another slot, feet for the helmet and head for the other pieces, must give nothing.
            EquipmentSlot other = own == EquipmentSlot.HEAD ? EquipmentSlot.FEET : EquipmentSlot.HEAD;
            assertTrue(unstableBonus(stack, other).isEmpty());
        }
        // Worn together the pieces add up: each modifier has an id of its own.
        assertTrue(ids.size() >= 12);
        // Hits wear the Lacquer boots worn beside the broken helmet; the helmet stays whole.
        host.command("/equip armor.head chaotic_spells:broken_head");
        host.command("/equip armor.feet chaotic_spells:lacquer_boots");
        ShadowedZombieEntity zombie = summonAt(host, ZOMBIE, ShadowedZombieEntity.class, 0.5D, 64.0D, 3.5D);
        // Two 8-point hits, each followed by 20 ticks.
        for (int i = 0; i < 2; i++) {
            host.command("/damage 8 minecraft:mob_attack by " + zombie.m_20148_());
            host.command("/tick 20");
        }
        assertEquals(0, host.player.m_6844_(EquipmentSlot.HEAD).m_41784_().m_128451_("Damage"));
        // The boots took 4 damage from the two hits, while the broken helmet's damage stays 0.
        assertEquals(4, host.player.m_6844_(EquipmentSlot.FEET).m_41784_().m_128451_("Damage"));
    }

    @Test
    void brokenArmorTooltipListsTheSetAndStageLinesAllTranslated() throws IOException {
        host.command("/give chaotic_spells:broken_chestplate");
        List<String> tooltip = TestHost.printed(host, "/tooltip", "tooltip");
        // The first line is skipped; the remaining lines are translation keys in this fixed order.
        List<String> keys = tooltip.subList(1, tooltip.size());
        assertEquals(List.of("visual", "attributes", "full_set", "stage_base", "stage_70", "stage_50", "stage_25", "stage_death")
                .stream().map(s -> "tooltip.chaotic_spells.broken_armor." + s).toList(), keys);
        String lang;
        // The language file is read from the test classpath, and every key must appear in it in
        // quotes.
        try (InputStream in = getClass().getResourceAsStream("/assets/chaotic_spells/lang/en_us.json")) {
            lang = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String key : keys) {
            assertTrue(lang.contains("\"" + key + "\""), key);
        }
    }

    /**
     * Keeps only the slot's modifiers for the three unstable-set attributes and maps each
     * attribute to its modifier's value; toMap throws if one attribute has two modifiers in the
     * slot.
     */
    private static Map<Attribute, Double> unstableBonus(ItemStack stack, EquipmentSlot slot) {
        Set<Attribute> unstable = Set.of(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get(),
                ShadowMagicRegistry.UNSTABLE_MAGIC_RESIST.get(), AttributeRegistry.MAX_MANA.get());
        return stack.m_41638_(slot).entries().stream().filter(e -> unstable.contains(e.getKey()))
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().m_22218_()));
    }
}
