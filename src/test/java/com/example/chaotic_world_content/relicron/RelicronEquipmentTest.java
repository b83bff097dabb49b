/*
 * Exercises the Relicron armor pieces, the spellbook tome and a soul necklace as attribute
 * sources, and the full-set effect on spell hits. Tests read a baseline value before equipping and
 * compare the raised value against it. They undo their changes in finally blocks (emptying the
 * slot, removing the temporary modifier, restoring health) because the player is state that later
 * tests build on. wearFullSet fills all four armor slots, and zombie summons a target and returns
 * the first one found within 10 blocks.
 */
package com.example.chaotic_world_content.relicron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eeeab.eeeabsmobs.sever.init.EffectInit;
import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import com.google.common.collect.Multimap;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Relicron armor set: piece bonuses and the full-set burn (the Realmforged leap: RealmforgedLeapClientTest). */
class RelicronEquipmentTest {
    private final Host host = TestHost.server();

    private void wearFullSet() {
        host.command("/equip armor.head chaotic_spells:relicron_helmet");
        host.command("/equip armor.chest chaotic_spells:relicron_chestplate");
        host.command("/equip armor.legs chaotic_spells:relicron_leggings");
        host.command("/equip armor.feet chaotic_spells:relicron_boots");
    }

    private ShadowedZombieEntity zombie() {
        host.command("/summon chaotic_spells:shadowed_zombie");
        return host.level.m_45976_(ShadowedZombieEntity.class, host.player.m_20191_().m_82400_(10.0D)).get(0);
    }

    @Test
    void eachPieceGivesSchoolPowerAndManaInItsSlot() {
        // Reads the helmet's modifier map for the head slot straight from the item, so nothing
        // needs to be equipped. The chest-slot lookup below must come back with no mana modifier
        // at all.
        Multimap<Attribute, AttributeModifier> helmet = RelicronMagicRegistry.RELICRON_HELMET.get().m_7167_(EquipmentSlot.HEAD);
        assertEquals(0.10D, helmet.get(RelicronMagicRegistry.RELICRON_SPELL_POWER.get()).iterator().next().m_22218_(), 1e-6);
        assertEquals(150.0D, helmet.get(AttributeRegistry.MAX_MANA.get()).iterator().next().m_22218_(), 1e-6);
        assertTrue(RelicronMagicRegistry.RELICRON_HELMET.get().m_7167_(EquipmentSlot.CHEST).get(AttributeRegistry.MAX_MANA.get()).isEmpty());
    }

    @Test
    void tomeOfRelicsInTheSpellbookSlotRaisesRelicronPowerAndMana() {
        double mana = host.player.m_21133_(AttributeRegistry.MAX_MANA.get());
        host.command("/equip spellbook chaotic_spells:tome_of_relics");
        try {
            // Unlike mana, power is compared as an absolute value, so this assumes nothing else on
            // this player has raised Relicron power.
            assertEquals(1.2D, host.player.m_21133_(RelicronMagicRegistry.RELICRON_SPELL_POWER.get()), 1e-6);
            assertEquals(mana + 300.0D, host.player.m_21133_(AttributeRegistry.MAX_MANA.get()), 1e-6);
        } finally {
            host.command("/equip spellbook minecraft:air");
        }
    }

    @Test
    void eeeabsSoulNecklaceInTheNecklaceSlotGivesManaAndRelicronPowerAndHitsStirFrenzy() {
        double mana = host.player.m_21133_(AttributeRegistry.MAX_MANA.get());
        double power = host.player.m_21133_(RelicronMagicRegistry.RELICRON_SPELL_POWER.get());
        // Wearing the necklace in the ring slot is refused only through console text, so the
        // output is captured and searched for the refusal.
        assertTrue(TestHost.console(() -> host.command("/equip ring eeeabsmobs:soul_summon_necklace")).contains("can't be worn in ring"));
        host.command("/equip necklace eeeabsmobs:soul_summon_necklace");
        try {
            assertEquals(mana + 150.0D, host.player.m_21133_(AttributeRegistry.MAX_MANA.get()), 1e-6);
            assertEquals(power + 0.2D, host.player.m_21133_(RelicronMagicRegistry.RELICRON_SPELL_POWER.get()), 1e-6);
            // Each hit stirs Frenzy at 30%: none in 30 hits one time in 44000.
            for (int i = 0; i < 30 && !host.player.m_21023_(EffectInit.FRENZY_EFFECT.get()); i++) {
                // Half-point hits keep the player alive, and the ticks after each hit let Frenzy
                // appear before the loop condition checks for it again.
                host.command("/damage 0.5");
                host.command("/tick 10");
            }
            assertTrue(host.player.m_21023_(EffectInit.FRENZY_EFFECT.get()));
        } finally {
            host.command("/equip necklace minecraft:air");
            // Restores the health taken by the damage loop, so later tests on this player start
            // unhurt.
            host.player.m_21153_(host.player.m_21233_());
        }
    }

    @Test
    void fullSetRelicronHitsSetABurnThatScalesWithFirePower() {
        wearFullSet();
        ShadowedZombieEntity zombie = zombie();
        host.command("/cast chaotic_spells:ripper_cyclone 1");
        host.command("/tick 25");
        // Being on fire and electrified shows that the cyclone's hit carried the full-set effect.
        assertTrue(zombie.m_6060_());
        assertTrue(zombie.m_21023_(EffectInit.ELECTRIFIED_EFFECT.get()));
        UUID id = UUID.randomUUID();
        // A MULTIPLY_BASE modifier of 1.0 adds the whole base once. The expected burn reads the
        // live fire power, so it holds for any base value.
        host.player.m_21051_(AttributeRegistry.FIRE_SPELL_POWER.get())
                .m_22125_(new AttributeModifier(id, "test", 1.0D, AttributeModifier.Operation.MULTIPLY_BASE));
        try {
            float before = zombie.m_21223_();
            zombie.f_19802_ = 0;
            host.command("/damage " + zombie.m_20148_() + " 2 minecraft:on_fire");
            // A 2-point burn scaled by fire power: with fire power at 2.0 the zombie loses 4.
            assertEquals(before - 2.0F * host.player.m_21133_(AttributeRegistry.FIRE_SPELL_POWER.get()), zombie.m_21223_(), 0.01F);
        } finally {
            host.player.m_21051_(AttributeRegistry.FIRE_SPELL_POWER.get()).m_22120_(id);
            // Removing just the helmet breaks the full set, so later tests on this player no
            // longer get the burn.
            host.command("/equip armor.head minecraft:air");
            zombie.m_146870_();
            host.command("/tick 60");
        }
    }
}
