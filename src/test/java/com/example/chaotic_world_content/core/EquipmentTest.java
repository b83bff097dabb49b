/*
 * Ordered server tests of the White Cloak, Thorn Ring, Bone Ring and Recruit Storage, in which
 * later tests rely on state left by earlier ones. Order 3 expects the cloak and ring worn in
 * orders 1 and 2. Order 7 expects the ring rebound at the end of order 6, and runs last because
 * removing it kills the player. Items go on through /equip console commands. Effects are read back
 * as attribute values, persistent-data flags, potion effects and captured console text.
 */
package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.TiredPacifyRuntime;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.Host;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.common.CurioProvider;

/** White Cloak, Thorn Ring, Bone Ring and Recruit Storage on the server (the Wooden Thorn's drop: SpellCastTest); the ring's removal kills, so it runs last. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EquipmentTest {
    private final Host host = TestHost.server();

    private static ItemStack stack(Item item) {
        return new ItemStack(item);
    }

    /** Puts the item into the player's curio slot ({@code minecraft:air} takes it off), through the console. */
    private void wear(String slot, String item) {
        host.command("/equip " + slot + " " + item);
    }

    private boolean canEquip(Item item, String slot) {
        // Asks the curio capability of a fresh stack whether it fits the named slot at index 0 for
        // this player.
        return CurioProvider.curioOf(stack(item)).canEquip(new SlotContext(slot, host.player, 0));
    }

    /** A villager three blocks in front of the player, as /summon puts it. */
    private Villager villagerInFront() {
        host.command("/summon minecraft:villager");
        List<Villager> villagers = host.level.m_45976_(Villager.class, host.player.m_20191_().m_82400_(4.0D));
        // Drops villagers for which m_213877_ is true and keeps the last one the level query
        // returns; orElseThrow fails if none is found.
        return villagers.stream().filter(v -> !v.m_213877_()).reduce((a, b) -> b).orElseThrow();
    }

    private double value(Attribute attribute) {
        return host.player.m_21051_(attribute).m_22135_();
    }

    @Test
    @Order(1)
    void curiosGoOnlyIntoTheirSlotsAndTheCloakGivesManaIcePowerAndArmor() {
        assertTrue(canEquip(ShadowMagicRegistry.THORN_RING.get(), "ring"));
        assertFalse(canEquip(ShadowMagicRegistry.THORN_RING.get(), "necklace"));
        assertTrue(canEquip(ShadowMagicRegistry.BONE_RING.get(), "ring"));
        assertFalse(canEquip(ShadowMagicRegistry.BONE_RING.get(), "spellbook"));
        // Without a body slot the cloak falls back to the necklace slot.
        assertTrue(canEquip(ShadowMagicRegistry.WHITE_CLOAK.get(), "necklace"));
        assertFalse(canEquip(ShadowMagicRegistry.WHITE_CLOAK.get(), "ring"));

        // Baselines are taken before wearing the cloak, so the checks below test the deltas: +50
        // mana flat, ×1.3 ice power, +2 armor.
        double mana = value(AttributeRegistry.MAX_MANA.get());
        double ice = value(AttributeRegistry.ICE_SPELL_POWER.get());
        double armor = value(Attributes.f_22284_);
        wear("necklace", "chaotic_spells:white_cloak");
        assertEquals(mana + 50.0D, value(AttributeRegistry.MAX_MANA.get()), 1.0e-9D);
        assertEquals(ice * 1.3D, value(AttributeRegistry.ICE_SPELL_POWER.get()), 1.0e-9D);
        assertEquals(armor + 2.0D, value(Attributes.f_22284_), 1.0e-9D);
    }

    @Test
    @Order(2)
    void thornRingBindsOnEquipHalvesManaCostsAndDrainsHealthDownToHalf() {
        double mana = value(AttributeRegistry.MAX_MANA.get());
        // Console output is captured around the equip so the bind sound's "[sound]" line can be
        // checked.
        String out = CoreTestSupport.console(() -> wear("ring", "chaotic_spells:thorn_ring"));
        assertTrue(host.player.getPersistentData().m_128471_("FrostveilThornRingBound"));
        assertNotNull(host.player.m_21124_(MobEffects.f_19606_));
        assertNotNull(host.player.m_21124_(MobEffects.f_19600_));
        assertTrue(out.contains("[sound]"), out);
        // The ring's +800 is measured from a baseline that already includes the cloak's 50.
        assertEquals(mana + 800.0D, value(AttributeRegistry.MAX_MANA.get()), 1.0e-9D);

        // A cast from the worn spell book costs half its mana.
        host.command("/give chaotic_spells:roaring_spellbook");
        host.command("/imbue chaotic_spells:infinity_guard 1");
        host.command("/equip spellbook");
        float before = MagicData.getPlayerMagicData(host.player).getMana();
        host.command("/spellbook chaotic_spells:infinity_guard");
        host.command("/tick 40");
        int cost = SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", "infinity_guard")).getManaCost(1);
        // cost / 2 is integer division, so an odd cost such as 25 expects 12 mana spent.
        assertEquals(cost / 2, before - MagicData.getPlayerMagicData(host.player).getMana(), 1.0e-6F);

        // From 20 health, 100 ticks drain 2; from 11, 200 ticks stop at 10 rather than going
        // lower, so the drain ends at half.
        host.player.m_21153_(20.0F);
        host.tick(100);
        assertEquals(18.0F, host.player.m_21223_());
        host.player.m_21153_(11.0F);
        host.tick(200);
        assertEquals(10.0F, host.player.m_21223_());
        // Resets health to 20 so the next ordered test starts full.
        host.player.m_21153_(20.0F);
    }

    @Test
    @Order(3)
    void iceShockKillsWithRingAndCloakGrowTheCloaksIcePowerAndASecondCloakAddsItsOwn() {
        double ice = value(AttributeRegistry.ICE_SPELL_POWER.get());
        Villager villager = villagerInFront();
        // One health, so a single ice shock kills the villager and counts as a kill for the
        // cloak's growth.
        villager.m_21153_(1.0F);
        String out = CoreTestSupport.console(() -> {
            host.command("/cast chaotic_spells:ice_shock 1");
            host.command("/tick 40");
        });
        assertFalse(villager.m_6084_(), out);
        // One kill gives exactly one growth step, and ice power rises above the value taken before
        // the cast.
        assertEquals(1, host.player.getPersistentData().m_128451_("FrostveilWhiteCloakIceGrowth"));
        assertTrue(out.contains("message.chaotic_spells.white_cloak.growth"), out);
        assertTrue(value(AttributeRegistry.ICE_SPELL_POWER.get()) > ice);
        // The statue it leaves would stand between the player and the next villager.
        host.level.m_45976_(FrozenHumanoid.class, host.player.m_20191_().m_82400_(5.0D)).forEach(Entity::m_146870_);
        // A second cloak worn as chestplate adds its own mana, and taking it off leaves the curio's.
        double mana = value(AttributeRegistry.MAX_MANA.get());
        // The chest armour slot is separate from the curio slot, so a second cloak adds another 50
        // mana, and removing it returns to the curio-only amount.
        host.command("/equip armor.chest chaotic_spells:white_cloak");
        host.command("/tick 1");
        assertEquals(mana + 50.0D, value(AttributeRegistry.MAX_MANA.get()), 1.0e-9D);
        host.command("/equip armor.chest minecraft:air");
        host.command("/tick 1");
        assertEquals(mana, value(AttributeRegistry.MAX_MANA.get()), 1.0e-9D);
    }

    @Test
    @Order(4)
    void recruitStorageBottlesAPacifiedMobItsOwnerPacifiedAndReleasesIt() {
        Villager recruit = villagerInFront();
        // Pacifies the villager directly rather than by casting, which also grants the storage
        // item on the first call.
        TiredPacifyRuntime.pacify(recruit, host.player);
        // The first pacify grants the storage.
        assertTrue(host.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == ShadowMagicRegistry.RECRUIT_STORAGE.get()));

        host.command("/give chaotic_spells:recruit_storage");
        // The main-hand stack is kept so its tag can be read after each interaction; list type 10
        // is the NBT compound tag id.
        ItemStack storage = host.player.m_21120_(InteractionHand.MAIN_HAND);
        host.command("/interact");
        assertTrue(recruit.m_213877_());
        assertEquals(1, storage.m_41783_().m_128437_("RecruitStorageRecruits", 10).size());

        // Capacity 1: a second recruit does not fit.
        Villager second = villagerInFront();
        TiredPacifyRuntime.pacify(second, host.player);
        // With one recruit already stored, the storage refuses the second: the full message
        // appears and the villager stays in the world.
        String full = CoreTestSupport.console(() -> host.command("/interact"));
        assertTrue(full.contains("message.chaotic_spells.recruit_storage.full"), full);
        assertFalse(second.m_213877_());
        // The second villager is removed so the check below finds only the released recruit.
        second.m_146870_();

        host.command("/tick 3");
        // Released while looking down, the recruit still stands 2.5 blocks ahead.
        host.command("/tp " + host.player.m_20185_() + " " + host.player.m_20186_() + " " + host.player.m_20189_() + " 0 80");
        host.command("/use");
        host.command("/tp " + host.player.m_20185_() + " " + host.player.m_20186_() + " " + host.player.m_20189_() + " 0 0");
        assertTrue(storage.m_41783_().m_128437_("RecruitStorageRecruits", 10).isEmpty());
        List<Villager> released = host.level.m_45976_(Villager.class, host.player.m_20191_().m_82400_(6.0D));
        assertEquals(1, released.size());
        // The released villager has the same m_20148_ as the recruit that was stored, so it is the
        // same mob, not a copy.
        assertEquals(recruit.m_20148_(), released.get(0).m_20148_());
        assertEquals(2.5D, released.get(0).m_20189_() - host.player.m_20189_(), 1.0E-6D);
    }

    @Test
    @Order(6)
    void aCreativePlayerTakesTheRingOffSafely() {
        // In creative, unequipping is allowed, the player survives the removal, and the binding
        // flag clears. The finally block restores survival even on failure.
        host.command("/gamemode creative");
        try {
            assertTrue(CurioProvider.curioOf(stack(ShadowMagicRegistry.THORN_RING.get()))
                    .canUnequip(new SlotContext("ring", host.player, 0)));
            wear("ring", "minecraft:air");
            host.tick(1);
            assertTrue(host.player.m_6084_());
            assertFalse(host.player.getPersistentData().m_128471_("FrostveilThornRingBound"));
        } finally {
            host.command("/gamemode survival");
        }
        // The ring goes back on and binds again, which is the state order 7 starts from.
        wear("ring", "chaotic_spells:thorn_ring");
        assertTrue(host.player.getPersistentData().m_128471_("FrostveilThornRingBound"));
    }

    @Test
    @Order(7)
    void removingTheBoundRingKillsAndTheRespawnedPlayerIsCursed() {
        // In survival the bound ring refuses to unequip, yet forcing it off with /equip kills the
        // player within one tick.
        assertFalse(CurioProvider.curioOf(stack(ShadowMagicRegistry.THORN_RING.get()))
                .canUnequip(new SlotContext("ring", host.player, 0)));
        wear("ring", "minecraft:air");
        host.tick(1);
        assertFalse(host.player.m_6084_());

        // Respawn: the game makes a new player and posts Clone; the binding comes along.
        host.command("/respawn");
        // host.player is read after /respawn, so it refers to the new player object and not the
        // dead one.
        ServerPlayer respawned = host.player;
        // Over the first 20 ticks after respawn, the three curse effects must be present and a
        // PacketThornTorment line must be printed.
        String torment = CoreTestSupport.console(() -> host.command("/tick 20"));
        assertTrue(respawned.m_6084_());
        assertNotNull(respawned.m_21124_(MobEffects.f_19613_));
        assertNotNull(respawned.m_21124_(MobEffects.f_19597_));
        assertNotNull(respawned.m_21124_(MobEffects.f_19599_));
        assertTrue(torment.contains("PacketThornTorment"), torment);
        // The torment hurts within 400 ticks.
        host.command("/tick 420");
        // After 420 more ticks the torment must have cost some health below 20.
        assertTrue(respawned.m_21223_() < 20.0F, "health " + respawned.m_21223_());
    }
}
