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
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Dark World items and blocks a player handles: Hero Sword, Fried Pipis, Lacquer tools, ores, Photon Light. */
class DarkWorldItemsTest {
    private final Host host = TestHost.server();

    @Test
    void heroSwordBindsAndGrowsWithKillsButNotOnProtectedBosses() {
        host.command("/give chaotic_spells:hero_sword");
        ItemStack sword = host.player.m_21205_();
        sword.m_41720_().m_6883_(sword, host.level, host.player, 0, true);
        assertTrue(HeroSwordItem.isBoundTo(sword, host.player.m_20148_()));
        for (int i = 0; i < 10; i++) {
            host.command("/summon chaotic_spells:shadowed_zombie 2 64 0");
            LivingEntity victim = host.level.m_45976_(LivingEntity.class, host.player.m_20191_().m_82400_(4.0D)).stream()
                    .filter(e -> e != host.player && e.m_6084_()).findFirst().orElseThrow();
            victim.m_6469_(host.level.m_269111_().m_269333_(host.player), 1000.0F);
        }
        assertEquals(6.0F, HeroSwordItem.getHeroDamage(sword));
        host.command("/summon roaring:roaring_knight 2 64 0");
        LivingEntity knight = host.level.m_45976_(net.mcreator.roaring.entity.RoaringKnightEntity.class, host.player.m_20191_().m_82400_(4.0D)).get(0);
        knight.m_6469_(host.level.m_269111_().m_269333_(host.player), 1000.0F);
        assertEquals(6.0F, HeroSwordItem.getHeroDamage(sword));
        // Ten kills give two health; the attack damage is the stored hero damage alone.
        assertEquals(22.0F, host.player.m_21233_());
        List<AttributeModifier> damage = List.copyOf(sword.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_));
        assertEquals(1, damage.size());
        assertEquals(6.0D, damage.get(0).m_22218_());
        host.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
    }

    @Test
    void friedPipisHealsHalfAndCleansesHarmfulEffects() {
        host.player.m_21153_(4.0F);
        host.player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200));
        host.player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200));
        ItemStack pipis = new ItemStack(DarkWorldRegistry.FRIED_PIPIS.get(), 2);
        pipis.m_41720_().m_5922_(pipis, host.level, host.player);
        assertEquals(4.0F + host.player.m_21233_() * 0.5F, host.player.m_21223_());
        assertFalse(host.player.m_21023_(MobEffects.f_19614_));
        assertTrue(host.player.m_21023_(MobEffects.f_19600_));
    }

    @Test
    void lacquerToolsGiveShadowSpellPowerInMainHandOnly() {
        for (ItemStack tool : List.of(new ItemStack(DarkWorldRegistry.LACQUER_SWORD.get()), new ItemStack(DarkWorldRegistry.LACQUER_PICKAXE.get()))) {
            Multimap<Attribute, AttributeModifier> main = tool.m_41638_(EquipmentSlot.MAINHAND);
            List<AttributeModifier> shadow = List.copyOf(main.get(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()));
            assertEquals(1, shadow.size());
            assertEquals(0.075D, shadow.get(0).m_22218_());
            assertEquals(AttributeModifier.Operation.MULTIPLY_BASE, shadow.get(0).operation());
            assertTrue(tool.m_41638_(EquipmentSlot.OFFHAND).get(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()).isEmpty());
        }
    }

    @Test
    void oresFallBackToTheirOwnDropAndExperience() {
        Block shadowOre = DarkWorldRegistry.SHADOW_PIECE_ORE.get();
        for (int i = 0; i < 20; i++) {
            List<ItemStack> drops = shadowOre.m_49635_(shadowOre.m_49966_(), new LootParams.Builder(host.level));
            assertEquals(1, drops.size());
            assertEquals(DarkWorldRegistry.SHADOW_CRYSTAL_FRAGMENT.get(), drops.get(0).m_41720_());
            assertTrue(drops.get(0).m_41613_() >= 1 && drops.get(0).m_41613_() <= 2);
            int xp = shadowOre.getExpDrop(shadowOre.m_49966_(), host.level, host.level.f_46441_, BlockPos.f_121853_, 0, 0);
            assertTrue(xp >= 1 && xp <= 2, "xp " + xp);
        }
        Block coalOre = DarkWorldRegistry.DARKEST_COAL_ORE.get();
        ItemStack coal = coalOre.m_49635_(coalOre.m_49966_(), new LootParams.Builder(host.level)).get(0);
        assertEquals(DarkWorldRegistry.DARKEST_COAL.get(), coal.m_41720_());
        assertEquals(3200, coal.m_41720_().getBurnTime(coal, null));
        assertEquals(0, coalOre.getExpDrop(coalOre.m_49966_(), host.level, host.level.f_46441_, BlockPos.f_121853_, 0, 0));
    }

    @Test
    void photonLightTogglesLitWithSoundAndMessage() {
        BlockPos pos = new BlockPos(-20, 64, -20);
        host.level.m_7731_(pos, DarkWorldRegistry.PHOTON_LIGHT_BLOCK.get().m_49966_(), 3);
        BlockState lit = host.level.m_8055_(pos);
        String out = DarkWorldTestSupport.console(() -> lit.m_60734_().m_6227_(lit, host.level, pos, host.player, InteractionHand.MAIN_HAND, null));
        assertFalse(host.level.m_8055_(pos).m_61143_(PhotonLightBlock.LIT));
        assertTrue(out.contains("[actionbar]") && out.contains("[sound]"), out);
    }
}
