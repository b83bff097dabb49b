package com.example.chaotic_world_content.relicron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eeeab.eeeabsmobs.sever.init.EffectInit;
import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketRealmforgedLeapRequest;
import com.google.common.collect.Multimap;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.lang.reflect.Field;
import java.util.UUID;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Relicron armor set: piece bonuses, the full-set burn and the Realmforged leap. */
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

    private static void setOnGround(Entity entity, boolean onGround) throws ReflectiveOperationException {
        // The host has no physics: the test lands the player the way movement would.
        Field field = Entity.class.getDeclaredField("onGround");
        field.setAccessible(true);
        field.setBoolean(entity, onGround);
    }

    @Test
    void eachPieceGivesSchoolPowerAndManaInItsSlot() {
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
            assertEquals(1.2D, host.player.m_21133_(RelicronMagicRegistry.RELICRON_SPELL_POWER.get()), 1e-6);
            assertEquals(mana + 300.0D, host.player.m_21133_(AttributeRegistry.MAX_MANA.get()), 1e-6);
        } finally {
            host.command("/equip spellbook minecraft:air");
        }
    }

    @Test
    void fullSetRelicronHitsSetABurnThatScalesWithFirePower() {
        wearFullSet();
        ShadowedZombieEntity zombie = zombie();
        host.command("/cast chaotic_spells:ripper_cyclone 1");
        host.command("/tick 25");
        assertTrue(zombie.m_6060_());
        assertTrue(zombie.m_21023_(EffectInit.ELECTRIFIED_EFFECT.get()));
        UUID id = UUID.randomUUID();
        host.player.m_21051_(AttributeRegistry.FIRE_SPELL_POWER.get())
                .m_22125_(new AttributeModifier(id, "test", 1.0D, AttributeModifier.Operation.MULTIPLY_BASE));
        try {
            float before = zombie.m_21223_();
            zombie.f_19802_ = 0;
            zombie.m_6469_(new DamageSource(host.level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268468_)), 2.0F);
            assertEquals(before - 2.0F * host.player.m_21133_(AttributeRegistry.FIRE_SPELL_POWER.get()), zombie.m_21223_(), 0.01F);
        } finally {
            host.player.m_21051_(AttributeRegistry.FIRE_SPELL_POWER.get()).m_22120_(id);
            host.command("/equip armor.head minecraft:air");
            zombie.m_146870_();
            host.command("/tick 60");
        }
    }

    @Test
    void realmforgedLeapChargesLaunchesAndSlamsOnLanding() throws ReflectiveOperationException {
        wearFullSet();
        host.command("/tick 301");
        ItemStack chest = host.player.m_6844_(EquipmentSlot.CHEST);
        assertEquals(300, RelicronArmorItem.getLeapCharge(chest));
        ShadowedZombieEntity zombie = zombie();
        setOnGround(host.player, false);
        // The client's key press sends the request; the server handler activates the leap.
        NetworkHandler.CHANNEL.sendToServer(new PacketRealmforgedLeapRequest());
        assertEquals(0, RelicronArmorItem.getLeapCharge(chest));
        assertEquals(1.35D, host.player.m_20184_().f_82480_, 1e-6);
        host.command("/tick 5");
        assertTrue(host.player.m_20186_() > 64.0D);
        // No gravity brings the player back here: it lands where it took off.
        host.player.m_6034_(0.5D, 64.0D, 0.5D);
        setOnGround(host.player, true);
        host.command("/tick 1");
        setOnGround(host.player, false);
        // 45 damage at least: the 40-health target dies.
        assertTrue(zombie.m_21233_() <= 45.0F && !zombie.m_6084_());
    }
}
