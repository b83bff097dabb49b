/*
 * Checks combat rules on a player and the mobs around it by equipping gear, spawning entities and
 * dealing damage through /damage commands. Each test measures health lost through one helper that
 * zeroes the victim's hurt cooldown before the hit. Before each test the level is cleared, armour
 * and effects are stripped, the guard marker is removed and health is set to 100. The blast and
 * trap tests move to lanes at x 30 and 60 or use fixed block positions, so their blocks and mobs
 * stay apart from the rest.
 */
package com.example.chaotic_world_content.roaring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.entity.SummonedRoaringKnightEntity;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;
import com.example.chaotic_world_content.roaring.armor.RoaringKnightArmorItem;
import com.example.chaotic_world_content.roaring.entity.ShadedCreeperEntity;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import java.util.List;
import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModMobEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Roaring/Kaizo armor guard (the parry: KnightArmorClientTest), the shaded rule, the mantle, weapon and summon damage rules, the creeper blast, traps. */
class RoaringCombatTest {
    /**
     * The four armour slots emptied before every test, so one test's worn set cannot lend its
     * guard or damage cuts to the next.
     */
    private static final List<EquipmentSlot> ARMOR = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
    private final Host host = TestHost.server();

    /**
     * Gives each test the same start: empty level, no armour, no guard end marker, 100 of 100
     * health, standing at 0.5 64 0.5 with no motion, and a zero hurt cooldown.
     */
    @BeforeEach
    void reset() {
        TestHost.clearLevel(host);
        ARMOR.forEach(slot -> host.player.m_8061_(slot, ItemStack.f_41583_));
        host.player.m_21219_();
        host.player.getPersistentData().m_128473_("RoaringKnightGuardEffectEnd");
        // Max health is raised before health is set, because health is clamped to the current
        // maximum and 100 could otherwise be cut short.
        host.player.m_21051_(Attributes.f_22276_).m_22100_(100.0D);
        host.player.m_21153_(100.0F);
        host.command("/tp 0.5 64 0.5");
        host.player.m_20256_(Vec3.f_82478_);
        host.tick(1);
        // Cleared after the settling tick, so the first hit of each test is not refused by a
        // cooldown left from earlier.
        host.player.f_19802_ = 0;
    }

    private static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    /**
     * Equips a whole set by prefix, pairing slots and pieces by index; e.g. roaring_knight puts
     * chaotic_spells:roaring_knight_helmet into armor.head, and so on down to the boots.
     */
    private void wear(String set) {
        String[] slots = {"head", "chest", "legs", "feet"};
        String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
        for (int i = 0; i < 4; i++) {
            host.command("/equip armor." + slots[i] + " chaotic_spells:" + set + "_" + pieces[i]);
        }
    }

    /**
     * Every spawn stands at y 64, the height the player is teleported to.
     */
    private <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        return TestHost.summon(host, type, x, 64.0D, z);
    }

    private RoaringKnightEntity knight() {
        return spawn(RoaringModEntities.ROARING_KNIGHT.get(), 0.5D, 3.5D);
    }

    /** The hit an operator's /damage deals, right after the victim's hurt cooldown; returns the health it cost. */
    private float hit(LivingEntity victim, String type, Entity by, Entity from, float amount) {
        // Cleared first so a second hit soon after the previous one is not refused by the
        // cooldown.
        victim.f_19802_ = 0;
        float before = victim.m_21223_();
        // by names the attacker; from, when given, names the entity the hit comes from, such as a
        // prism fired for a summon; with from null the command ends after by.
        host.command("/damage " + victim.m_20148_() + " " + amount + " " + type + " by " + by.m_20148_() + (from == null ? "" : " from " + from.m_20148_()));
        // The result is health lost, so a cancelled hit reads 0 rather than the amount asked for.
        return before - victim.m_21223_();
    }

    /**
     * After 600 ticks in the full set the chest's guard charge is 600; spending it cancels the
     * whole 10-point hit, drops the charge to 0 and leaves the player shaded.
     */
    @Test
    void chargedRoaringGuardCancelsAHitAndShadesThePlayer() {
        wear("roaring_knight");
        RoaringKnightEntity knight = knight();
        host.command("/tick 600");
        ItemStack chest = host.player.m_6844_(EquipmentSlot.CHEST);
        assertEquals(600, RoaringKnightArmorItem.getGuardCharge(chest));
        assertEquals(0.0F, hit(host.player, "minecraft:mob_attack", knight, null, 10.0F));
        assertEquals(0, RoaringKnightArmorItem.getGuardCharge(chest));
        assertTrue(host.player.m_21023_(RoaringModMobEffects.SHADED.get()));
    }

    /**
     * Ten dark damage cut by 55% leaves 10 × 0.45 = 4.5.
     */
    @Test
    void roaringSetCutsDarkDamageByFiftyFivePercent() {
        wear("roaring_knight");
        assertEquals(4.5F, hit(host.player, "roaring:dark", knight(), null, 10.0F), 1.0E-4F);
    }

    /**
     * A shaded player takes none of a 10-point hit; once the full Kaizo set is worn, the same hit
     * costs all 10.
     */
    @Test
    void shadedPlayerTakesNoDamageUnlessInFullKaizo() {
        RoaringKnightEntity knight = knight();
        host.player.m_7292_(new MobEffectInstance(RoaringModMobEffects.SHADED.get(), 100, 0));
        assertEquals(0.0F, hit(host.player, "minecraft:mob_attack", knight, null, 10.0F));
        wear("kaizo_knight");
        assertEquals(10.0F, hit(host.player, "minecraft:mob_attack", knight, null, 10.0F));
    }

    @Test
    void kaizoHitsLandTwiceInOneTickOnAPlayerWithoutKnightArmour() {
        // The shared tail of both Kaizo hits: 2 mob attack damage from a freshly spawned Kaizo
        // Knight.
        String byKaizo = " minecraft:mob_attack by " + spawn(RoaringEntityRegistry.KAIZO_KNIGHT.get(), 0.5D, 3.5D).m_20148_();
        host.command("/damage 2" + byKaizo);
        // The hurt cooldown the first hit opened refuses an equal hit, but not the Kaizo Knight's: both land, tripled.
        assertFalse(TestHost.hurts(host, "/damage 2"));
        host.command("/damage 2" + byKaizo);
        // From the 100 health set in reset: 100 − 2 × 6 = 88.
        assertEquals(100.0F - 2 * 6.0F, host.player.m_21223_(), 1.0E-4F);
    }

    /**
     * A Shade's 10-point hit costs 6 (40% off) with the mantle in the necklace slot and the full
     * 10 once the slot holds air.
     */
    @Test
    void shadowMantleInTheFallbackNecklaceSlotCutsRoaringDamageByFortyPercent() {
        ShadeEntity shade = spawn(RoaringModEntities.SHADE.get(), 0.5D, 3.5D);
        host.command("/equip necklace " + ShadowMantleCurioCompat.SHADOW_MANTLE);
        assertEquals(6.0F, hit(host.player, "minecraft:mob_attack", shade, null, 10.0F), 1.0E-4F);
        host.command("/equip necklace minecraft:air");
        assertEquals(10.0F, hit(host.player, "minecraft:mob_attack", shade, null, 10.0F), 1.0E-4F);
    }

    @Test
    void roaringAndLethalityBladesReplaceTheirModifiersBlackKnifeQuadruples() {
        // Held for a tick, the blade's modifiers are the wielder's: +49 attack damage, +50% shadow power.
        double attack = host.player.m_21133_(Attributes.f_22281_);
        // The attack value is read before the blade is given, so the +49 is checked against
        // whatever base the player had.
        host.command("/give roaring:roaring_blade_tool");
        host.command("/tick 1");
        assertEquals(attack + 49.0D, host.player.m_21133_(Attributes.f_22281_), 1.0E-9D);
        assertEquals(1.5D, host.player.m_21133_(ShadowMagicRegistry.SHADOW_SPELL_POWER.get()), 1.0E-9D);

        ShadeEntity shade = spawn(RoaringModEntities.SHADE.get(), 0.5D, 3.5D);
        // The same 4-point player attack costs a Shade 6 with the roaring blade and 16 (4 × 4)
        // with the black knife; a fresh Shade takes the second hit so the first Shade's lost
        // health does not mix in.
        assertEquals(6.0F, hit(shade, "minecraft:player_attack", host.player, null, 4.0F), 1.0E-4F);
        host.command("/give roaring:black_knife_tool");
        host.command("/tick 1");
        ShadeEntity fresh = spawn(RoaringModEntities.SHADE.get(), 1.5D, 3.5D);
        assertEquals(16.0F, hit(fresh, "minecraft:player_attack", host.player, null, 4.0F), 1.0E-4F);
        // Lethality's blades get a flat attack damage in place of their own.
        host.command("/give lethality:hf_meowrasama_unsheathed");
        host.command("/tick 1");
        // +99 for the unsheathed blade, then +19 for starlight, both from the same base, so each
        // new blade's modifier replaces the last one's instead of stacking.
        assertEquals(attack + 99.0D, host.player.m_21133_(Attributes.f_22281_), 1.0E-9D);
        host.command("/give lethality:starlight");
        host.command("/tick 1");
        assertEquals(attack + 19.0D, host.player.m_21133_(Attributes.f_22281_), 1.0E-9D);
        // Emptied because reset does not touch the main hand, and starlight's modifier would
        // otherwise reach later tests.
        host.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
    }

    /**
     * The summoned shade's multiplier is worked out in the comment below; a prism fired on behalf
     * of the player's own summoned knight costs the owner nothing, and a summon killed by 1000
     * damage prints no [drop] line.
     */
    @Test
    void summonsHitHarderWithLevelSpareTheirOwnerAndDropNothing() {
        RoaringKnightEntity target = knight();
        SummonedShadeEntity shade = spawn(RoaringEntityRegistry.SUMMONED_SHADE.get(), 2.5D, 2.5D);
        shade.setSummoner(host.player.m_20148_(), 4);
        // Owner power 1.0 + 4 levels × 0.05 = 1.2.
        assertEquals(12.0F, hit(target, "minecraft:mob_attack", shade, null, 10.0F), 1.0E-4F);

        SummonedRoaringKnightEntity summon = spawn(RoaringEntityRegistry.SUMMONED_KNIGHT.get(), -2.5D, 2.5D);
        summon.setSummoner(host.player.m_20148_(), 1);
        Entity prism = spawn(RoaringModEntities.PRISM.get(), 0.5D, 1.5D);
        assertEquals(0.0F, hit(host.player, "minecraft:indirect_magic", prism, summon, 10.0F));

        // Captures console output while the shade is killed; any line containing [drop] would mean
        // the summon dropped something.
        assertFalse(TestHost.console(() -> host.command("/damage " + shade.m_20148_() + " 1000")).contains("[drop]"));
    }

    @Test
    void shadedCreeperBlastSparesTheShadowFamilyAndReleasesSevenShades() {
        // A lane 30 blocks along x keeps this blast away from the ground and mobs of the tests
        // near the origin.
        host.command("/tp 30.5 64 0.5");
        ShadedCreeperEntity creeper = spawn(RoaringEntityRegistry.SHADED_CREEPER.get(), 30.5D, 3.5D);
        // NoAI keeps the zombie standing a block from the creeper, so it is inside the blast when
        // the fuse ends.
        host.command("/summon chaotic_spells:shadowed_zombie 31.5 64 3.5 {NoAI:1b}");
        ShadowedZombieEntity zombie = host.level.m_45976_(ShadowedZombieEntity.class, creeper.m_20191_().m_82400_(2.0D)).get(0);
        BlockPos ground = new BlockPos(30, 63, 3);
        host.command("/setblock 30 63 3 minecraft:stone");
        host.command("/give minecraft:flint_and_steel");
        // With flint and steel in hand, the interaction lights the creeper; 30 ticks cover the
        // fuse and the blast.
        host.command("/interact");
        host.command("/tick 30");
        assertTrue(creeper.m_213877_());
        assertEquals(Blocks.f_50069_, host.level.m_8055_(ground).m_60734_());
        // 52 × (1 − 3/6) at three blocks.
        assertEquals(74.0F, host.player.m_21223_(), 1.0E-3F);
        assertEquals(zombie.m_21233_(), zombie.m_21223_());
        // The zombie ends at full health, and seven Shades stand within 5 blocks of the creeper's
        // last box.
        assertEquals(7, host.level.m_45976_(ShadeEntity.class, creeper.m_20191_().m_82400_(5.0D)).size());
    }

    /**
     * A plain creeper in the lane at x 60 turns the stone at 60 63 3 to air, while the shadow
     * block next to it at 61 63 3 survives the same blast.
     */
    @Test
    void aPlainCreepersBlastBreaksTheGroundButKeepsRoaringsShadowBlock() {
        host.command("/tp 60.5 64 0.5");
        host.command("/summon minecraft:creeper 60.5 64 3.5");
        host.command("/setblock 60 63 3 minecraft:stone");
        host.command("/setblock 61 63 3 roaring:shadow_block");
        host.command("/give minecraft:flint_and_steel");
        host.command("/interact");
        host.command("/tick 30");
        assertTrue(host.level.m_8055_(new BlockPos(60, 63, 3)).m_60795_());
        assertEquals(new ResourceLocation("roaring", "shadow_block"), ForgeRegistries.BLOCKS.getKey(host.level.m_8055_(new BlockPos(61, 63, 3)).m_60734_()));
    }

    @Test
    void shadowControlTurnsTheGroundIntoATrapThatIsRestoredAfterward() {
        RoaringKnightEntity knight = knight();
        BlockPos ground = new BlockPos(0, 63, 3);
        host.command("/setblock 0 63 3 minecraft:stone");
        // The stone at 0 63 3 under the knight becomes a shadow block as soon as the cast runs; 11
        // ticks later the knight has lost health, and 100 ticks after that the stone is back and
        // the player is not shaded.
        host.command("/cast chaotic_spells:shadow_control 1");
        assertEquals(new ResourceLocation("roaring", "shadow_block"), ForgeRegistries.BLOCKS.getKey(host.level.m_8055_(ground).m_60734_()));
        host.command("/tick 11");
        assertTrue(knight.m_21223_() < knight.m_21233_());
        host.command("/tick 100");
        assertEquals(Blocks.f_50069_, host.level.m_8055_(ground).m_60734_());
        assertFalse(host.player.m_21023_(RoaringModMobEffects.SHADED.get()));
    }
}
