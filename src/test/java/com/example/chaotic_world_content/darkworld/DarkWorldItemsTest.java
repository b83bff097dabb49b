/*
 * Covers dark world items and blocks the player handles, each set up by commands and checked
 * through values read back. The Hero Sword is bound after one tick and grows with ten kills but
 * not with a Roaring Knight kill. Its attack modifier is then read straight from the stack. Fried
 * Pipis, Lacquer tool modifiers, ore drops with experience and the Photon Light toggle each get
 * one test. breakAt and count pair up: the first places and breaks a block while capturing output,
 * the second pulls the first number matched from that output.
 */
package com.example.chaotic_world_content.darkworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.darkworld.block.PhotonLightBlock;
import com.example.chaotic_world_content.darkworld.item.HeroSwordItem;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Dark World items and blocks a player handles: Hero Sword, Fried Pipis, Lacquer tools, ores, Photon Light. */
class DarkWorldItemsTest {
    private final Host host = TestHost.server();

    @Test
    void heroSwordBindsAndGrowsWithKillsButNotOnProtectedBosses() {
        host.command("/give chaotic_spells:hero_sword");
        ItemStack sword = host.player.m_21205_();
        host.command("/tick 1");
        // The sword is bound to the player's UUID after a single tick in hand.
        assertTrue(HeroSwordItem.isBoundTo(sword, host.player.m_20148_()));
        for (int i = 0; i < 10; i++) {
            host.command("/summon chaotic_spells:shadowed_zombie 2 64 0");
            // Picks the first living entity near the player other than the player; the previous
            // victim has died and no longer counts.
            LivingEntity victim = host.level.m_45976_(LivingEntity.class, host.player.m_20191_().m_82400_(4.0D)).stream()
                    .filter(e -> e != host.player && e.m_6084_()).findFirst().orElseThrow();
            // 1000 damage of type player_attack attributed to the player ensures each kill counts
            // as the player's.
            host.command("/damage " + victim.m_20148_() + " 1000 minecraft:player_attack by @s");
        }
        // Ten shadowed zombie kills bring the hero damage to 6.0, and killing the Roaring Knight
        // leaves it there.
        assertEquals(6.0F, HeroSwordItem.getHeroDamage(sword));
        host.command("/summon roaring:roaring_knight 2 64 0");
        LivingEntity knight = host.level.m_45976_(net.mcreator.roaring.entity.RoaringKnightEntity.class, host.player.m_20191_().m_82400_(4.0D)).get(0);
        host.command("/damage " + knight.m_20148_() + " 1000 minecraft:player_attack by @s");
        assertEquals(6.0F, HeroSwordItem.getHeroDamage(sword));
        // Ten kills give two health; the attack damage is the stored hero damage alone.
        assertEquals(22.0F, host.player.m_21233_());
        // The main-hand attack damage has one modifier whose amount is 6.0, the same as the stored
        // hero damage.
        List<AttributeModifier> damage = List.copyOf(sword.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_));
        assertEquals(1, damage.size());
        assertEquals(6.0D, damage.get(0).m_22218_());
        host.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
    }

    @Test
    void friedPipisHealsHalfAndCleansesHarmfulEffects() {
        // Starting from 4.0, the check below expects 4 plus half the maximum; with a maximum of 20
        // that would be 14.
        host.player.m_21153_(4.0F);
        host.player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        host.player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200));
        host.command("/give chaotic_spells:fried_pipis 2");
        host.command("/use");
        host.command("/tick 10");
        assertEquals(4.0F + host.player.m_21233_() * 0.5F, host.player.m_21223_());
        // Of the two effects applied, the first is gone and the second kept, so only one kind is
        // cleansed.
        assertFalse(host.player.m_21023_(MobEffects.f_19614_));
        assertTrue(host.player.m_21023_(MobEffects.f_19600_));
    }

    @Test
    void lacquerToolsGiveShadowSpellPowerInMainHandOnly() {
        for (ItemStack tool : List.of(new ItemStack(DarkWorldRegistry.LACQUER_SWORD.get()), new ItemStack(DarkWorldRegistry.LACQUER_PICKAXE.get()))) {
            Multimap<Attribute, AttributeModifier> main = tool.m_41638_(EquipmentSlot.MAINHAND);
            List<AttributeModifier> shadow = List.copyOf(main.get(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()));
            assertEquals(1, shadow.size());
            // MULTIPLY_BASE with 0.075 adds 7.5% of the base shadow spell power.
            assertEquals(0.075D, shadow.get(0).m_22218_());
            assertEquals(AttributeModifier.Operation.MULTIPLY_BASE, shadow.get(0).m_22217_());
            // The offhand slot carries no shadow spell power modifier at all.
            assertTrue(tool.m_41638_(EquipmentSlot.OFFHAND).get(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()).isEmpty());
        }
    }

    /** Places the block and breaks it as the player; what the host printed meanwhile. */
    private String breakAt(BlockPos pos, String block) {
        String at = pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
        host.command("/setblock " + at + " " + block);
        // Captures only the break's output, not the setblock's.
        return DarkWorldTestSupport.console(() -> host.command("/break " + at));
    }

    private static int count(String out, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(out);
        // Fails with the pattern and full output when nothing matches; otherwise returns the first
        // captured group as an int.
        assertTrue(matcher.find(), pattern + " not in " + out);
        return Integer.parseInt(matcher.group(1));
    }

    @Test
    void oresFallBackToTheirOwnDropAndExperience() {
        host.command("/give chaotic_spells:lacquer_pickaxe");
        // Twenty breaks at the same spot; each must drop 1 or 2 fragments and give 1 or 2
        // experience.
        for (int i = 0; i < 20; i++) {
            String out = breakAt(new BlockPos(-30, 64, -30), "chaotic_spells:shadow_piece_ore");
            int drops = count(out, "drops \\[(\\d+) item\\.chaotic_spells\\.shadow_crystal_fragment\\]");
            assertTrue(drops >= 1 && drops <= 2, out);
            int xp = count(out, "\\[xp\\] (\\d+) experience");
            assertTrue(xp >= 1 && xp <= 2, "xp " + xp);
        }
        BlockPos coalOre = new BlockPos(-32, 64, -30);
        String out = breakAt(coalOre, "chaotic_spells:darkest_coal_ore");
        // Darkest coal ore drops one darkest coal and prints no experience line.
        assertTrue(out.contains("drops [1 item.chaotic_spells.darkest_coal]") && !out.contains("[xp]"), out);
        ItemStack coal = host.level.m_45976_(ItemEntity.class, new AABB(coalOre)).get(0).m_32055_();
        // The dropped coal is read from the item entity at the ore's position; its burn time is
        // asked with a null recipe type and must be 3200.
        assertEquals(3200, coal.m_41720_().getBurnTime(coal, null));
    }

    @Test
    void photonLightTogglesLitWithSoundAndMessage() {
        BlockPos pos = new BlockPos(-20, 64, -20);
        host.command("/setblock -20 64 -20 chaotic_spells:photon_light_block");
        String out = DarkWorldTestSupport.console(() -> host.command("/useon -20 64 -20"));
        // After one use the block's LIT property reads false, and both an action bar message and a
        // sound are printed.
        assertFalse(host.level.m_8055_(pos).m_61143_(PhotonLightBlock.LIT));
        assertTrue(out.contains("[actionbar]") && out.contains("[sound]"), out);
    }
}
