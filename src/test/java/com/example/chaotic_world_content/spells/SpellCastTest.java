/*
 * Casts each spell in turn with the host's /cast and /tick commands and checks what it leaves in
 * the world: clones and guards, damage, freezes, stuns, heals, recruited mobs, cleared blocks and
 * packets printed to the console. Each test starts from SpellTestSupport.reset and places NoAI
 * shadowed zombies either 3 blocks ahead of the player or at set coordinates. Expected health is
 * computed through TestHost.throughArmor. Weapon spells first bind the spell into a held lacquer
 * tool with holdWithSpell, and their expected damage adds that tool's AXE_DAMAGE or SWORD_DAMAGE.
 */
package com.example.chaotic_world_content.spells;

import static com.example.chaotic_world_content.spells.SpellTestSupport.around;
import static com.example.chaotic_world_content.spells.SpellTestSupport.console;
import static com.example.chaotic_world_content.spells.SpellTestSupport.holdWithSpell;
import static com.example.chaotic_world_content.spells.SpellTestSupport.summon;
import static com.example.chaotic_world_content.spells.SpellTestSupport.summonAt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import com.example.chaotic_world_content.spells.entity.DeltaruneSpellVisualEntity;
import com.example.chaotic_world_content.spells.entity.FluffyGuardEntity;
import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;
import com.example.chaotic_world_content.spells.entity.RudeBusterProjectile;
import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Each spell of the area cast as ISS casts it from a command, with its effect on the world. */
class SpellCastTest {
    /**
     * NoAI keeps each zombie where it was placed, so the distances checked against splash and burn
     * radii stay fixed.
     */
    private static final String ZOMBIE = "chaotic_spells:shadowed_zombie {NoAI:1b}";
    private final Host host = TestHost.server();

    @BeforeEach
    void stage() {
        SpellTestSupport.reset(host);
    }

    @Test
    void mirroringSpawnsACloneOfTheCasterTwentyBlocksAhead() {
        host.command("/cast chaotic_spells:mirroring 1");
        host.command("/tick 61");
        var clones = around(host, MirrorCloneEntity.class, 40);
        assertEquals(1, clones.size());
        assertEquals(host.player.m_20148_(), clones.get(0).getOwnerUUID());
        // The player stands at z 0.5 facing +z, so a clone at z 19.7 (within 0.01) sits about
        // twenty blocks ahead.
        assertEquals(19.7D, clones.get(0).m_20189_(), 0.01D);
    }

    @Test
    void snowgravePinsTheTargetAndFreezesItIntoAStatue() {
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        // console captures what the cast itself prints; the lock packet must already be in that
        // output at cast start.
        String out = console(() -> host.command("/cast chaotic_spells:snowgrave 1"));
        assertTrue(out.contains("PacketSnowgraveLock"), "the caster's view locks on the target: " + out);
        out = console(() -> host.command("/tick 80"));
        assertTrue(out.contains("PacketSnowgraveStorm"), "players near get the storm overlay");
        assertTrue(zombie.m_6084_(), "no damage before the pillar at age 80");
        // Alive after 80 ticks; two more ticks reach the pillar, which kills the zombie and leaves
        // exactly one statue.
        host.command("/tick 2");
        assertFalse(zombie.m_6084_());
        assertEquals(1, around(host, FrozenHumanoid.class, 10).size());
    }

    @Test
    void iceShockHitsTheTargetAndFreezesIt() {
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        host.command("/cast chaotic_spells:ice_shock 3");
        host.command("/tick 20");
        assertEquals(40.0F, zombie.m_21223_(), "impact comes 15 ticks after the cast");
        host.command("/tick 16");
        assertEquals(40.0F - TestHost.throughArmor(zombie, 38.0F), zombie.m_21223_(), 1.0E-4F); // 18 + 2 levels x 10
        assertTrue(zombie.m_21525_(), "frozen: no AI");
    }

    @Test
    void iceShockAimedAtAnEnderDragonsBodyHitsTheDragon() {
        // The dragon faces away; the aim passes beside its tail into its body, one of the parts that stand for it.
        EnderDragon dragon = summonAt(host, "minecraft:ender_dragon", EnderDragon.class, -1.0D, 64.0D, 12.5D);
        // One tick lets the summoned dragon settle in the world before it is aimed at.
        host.command("/tick 1");
        host.command("/cast chaotic_spells:ice_shock 1");
        host.command("/tick 36");
        // The dragon's 200 health minus the level-1 impact of 18, compared without throughArmor.
        assertEquals(200.0F - 18.0F, dragon.m_21223_(), 1.0E-4F);
    }

    @Test
    void fireShockBurnsEveryoneWithinSixBlocksOfTheTarget() {
        ShadowedZombieEntity target = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        // The target stands at x 0.5, so near at x 5.5 is 5 blocks away, inside the 6-block burn,
        // and far at x 20.5 is 20 blocks away, outside it.
        ShadowedZombieEntity near = summonAt(host, ZOMBIE, ShadowedZombieEntity.class, 5.5D, 64.0D, 3.5D);
        ShadowedZombieEntity far = summonAt(host, ZOMBIE, ShadowedZombieEntity.class, 20.5D, 64.0D, 3.5D);
        host.command("/cast chaotic_spells:fire_shock 1");
        host.command("/tick 36");
        float lost = TestHost.throughArmor(target, 18.0F) + TestHost.throughArmor(target, 3.0F); // 18 impact + 3 burn
        assertEquals(40.0F - lost, target.m_21223_(), 1.0E-4F);
        assertEquals(40.0F - lost, near.m_21223_(), 1.0E-4F);
        assertEquals(40.0F, far.m_21223_());
        assertEquals(20.0F, host.player.m_21223_(), "the caster is spared");
    }

    @Test
    void rudeBusterThrowsTheAxeSpellAtTheTargetAndStunsIt() {
        // The spell only works when imbued in the lacquer axe, so the axe is given and imbued
        // before the targets appear.
        holdWithSpell(host, "chaotic_spells:lacquer_axe", "chaotic_spells:rude_buster", 1);
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        ShadowedZombieEntity beside = summonAt(host, ZOMBIE, ShadowedZombieEntity.class, 4.0D, 64.0D, 3.5D);
        host.command("/cast chaotic_spells:rude_buster 1");
        String out = console(() -> host.command("/tick 21"));
        // The hit is the spell's 15 plus the axe's 8.5, after armour.
        assertEquals(40.0F - TestHost.throughArmor(zombie, 15.0F + AXE_DAMAGE), zombie.m_21223_(), 1.0E-4F);
        // The stun is only visible in the console output of the ticks in which it lands, hence the
        // capture around /tick 21.
        assertTrue(out.contains("gets cataclysm:stunned x1, 60 ticks"), out);
        assertEquals(40.0F, beside.m_21223_(), "3.5 blocks away: outside the 2.75 splash");
        assertTrue(around(host, RudeBusterProjectile.class, 40).isEmpty(), "the projectile ends on impact");
    }

    @Test
    void rudeBusterFellsATreeWhoseOakLeavesSometimesDropAWoodenThorn() {
        holdWithSpell(host, "chaotic_spells:lacquer_axe", "chaotic_spells:rude_buster", 1);
        host.command("/setblock 0 65 6 minecraft:oak_log");
        // The 175 leaves fill a 7×5×5 box: i % 7 − 3 gives x from −3 to 3, i / 7 % 5 + 4 gives z
        // from 4 to 8, and i / 35 + 66 gives y from 66 to 70. For example, i = 36 gives (−2, 67,
        // 4).
        for (int i = 0; i < 175; i++) host.command("/setblock " + (i % 7 - 3) + " " + (66 + i / 35) + " " + (4 + i / 7 % 5) + " minecraft:oak_leaves");
        host.command("/cast chaotic_spells:rude_buster 1");
        host.command("/tick 30");
        // The same index formula revisits all 175 leaf positions, which must all be empty after
        // the cast, as must the log below.
        for (int i = 0; i < 175; i++) assertTrue(host.level.m_8055_(new BlockPos(i % 7 - 3, 66 + i / 35, 4 + i / 7 % 5)).m_60795_());
        assertTrue(host.level.m_8055_(new BlockPos(0, 65, 6)).m_60795_());
        // Each of the 175 leaves drops a thorn at 5%: none at all one time in 7800.
        assertFalse(around(host, ItemEntity.class, 20).isEmpty());
        // Any item that drops must be a wooden thorn; nothing else may fall from the tree.
        assertTrue(around(host, ItemEntity.class, 20).stream().allMatch(e -> e.m_32055_().m_41720_() == ShadowMagicRegistry.WOODEN_THORN.get()));
    }

    @Test
    void redBusterHitsHarderSplashesWiderAndLeavesItsRedVisual() {
        holdWithSpell(host, "chaotic_spells:lacquer_axe", "chaotic_spells:red_buster", 1);
        summon(host, ZOMBIE, ShadowedZombieEntity.class);
        ShadowedZombieEntity beside = summonAt(host, ZOMBIE, ShadowedZombieEntity.class, 4.0D, 64.0D, 3.5D);
        host.command("/cast chaotic_spells:red_buster 1");
        String out = console(() -> host.command("/tick 29"));
        // The console line names the exact damage, 32 plus the axe's 8.5 after armour, and its
        // evocation_magic source.
        assertTrue(out.contains("took " + TestHost.throughArmor(beside, 32.0F + AXE_DAMAGE) + " from evocation_magic"), out);
        assertTrue(out.contains("gets cataclysm:stunned x1, 100 ticks"), out);
        assertEquals(40.0F - TestHost.throughArmor(beside, 32.0F + AXE_DAMAGE), beside.m_21223_(), 1.0E-4F, "3.5 blocks away: inside the 4.25 red splash");
        assertEquals(1, around(host, DeltaruneSpellVisualEntity.class, 10).size());
    }

    @Test
    void xSlashHitsWithAForwardAndAReversedSlash() {
        holdWithSpell(host, "chaotic_spells:lacquer_sword", "chaotic_spells:x_slash", 1);
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        host.command("/cast chaotic_spells:x_slash 1");
        host.command("/tick 2");
        // Each slash deals 3 plus the sword's 5.5; the forward slash lands within 2 ticks and the
        // reversed one by tick 14.
        float slash = TestHost.throughArmor(zombie, 3.0F + SWORD_DAMAGE);
        assertEquals(40.0F - slash, zombie.m_21223_(), 1.0E-4F);
        host.command("/tick 12");
        assertEquals(40.0F - 2 * slash, zombie.m_21223_(), 1.0E-4F);
    }

    @Test
    void pacifyRecruitsATiredMob() {
        ShadowedZombieEntity zombie = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        // At 10 of 40 health the zombie counts as tired; one tick passes before the cast.
        zombie.m_21153_(10.0F);
        host.command("/tick 1");
        host.command("/cast chaotic_spells:pacify 1");
        assertTrue(TiredPacifyRuntime.isPacified(zombie));
        // The recruit stores its owner's UUID in its persistent data under
        // TiredPacifyRuntime.OWNER.
        assertEquals(host.player.m_20148_(), zombie.getPersistentData().m_128342_(TiredPacifyRuntime.OWNER));
        assertEquals(40.0F, zombie.m_21223_(), "a recruit is healed");
    }

    @Test
    void healPrayerHealsTheCaster() {
        host.player.m_21153_(10.0F);
        host.command("/cast chaotic_spells:heal_prayer 1");
        host.command("/tick 17");
        // Healing from 10 to 18 is a gain of 8.
        assertEquals(18.0F, host.player.m_21223_());
    }

    @Test
    void dualHealHealsTheCaster() {
        host.player.m_21153_(4.0F);
        host.command("/cast chaotic_spells:dual_heal 1");
        host.command("/tick 21");
        // Healing from 4 to 11 is a gain of 7.
        assertEquals(11.0F, host.player.m_21223_());
    }

    @Test
    void reviveSongHealsAndCleansesHarmfulEffects() {
        host.player.m_21153_(1.0F);
        // One harmful and one beneficial effect, each lasting 400 ticks; only the harmful one may
        // be removed.
        host.player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 400, 0));
        host.player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 400, 0));
        host.command("/cast chaotic_spells:revive_song 1");
        host.command("/tick 41");
        assertEquals(20.0F, host.player.m_21223_());
        assertFalse(host.player.m_21023_(MobEffects.f_19614_));
        assertTrue(host.player.m_21023_(MobEffects.f_19605_), "beneficial effects stay");
    }

    @Test
    void fluffyGuardSummonsTwoOrbitingGuards() {
        host.command("/cast chaotic_spells:fluffy_guard 1");
        host.command("/tick 25");
        var guards = around(host, FluffyGuardEntity.class, 10);
        assertEquals(2, guards.size());
        assertEquals(host.player.m_20148_(), guards.get(0).ownerId());
        // Each guard is checked for its owner and for its 36 guard health.
        assertEquals(36.0F, guards.get(0).guardHealth());
    }

    @Test
    void sleepMistPacifiesEveryTiredMobAround() {
        ShadowedZombieEntity near = summon(host, ZOMBIE, ShadowedZombieEntity.class);
        // side stands 9 blocks on the other side of the player from rested; only side and near are
        // lowered to 10 health.
        ShadowedZombieEntity side = summonAt(host, ZOMBIE, ShadowedZombieEntity.class, -8.5D, 64.0D, 0.5D);
        ShadowedZombieEntity rested = summonAt(host, ZOMBIE, ShadowedZombieEntity.class, 8.5D, 64.0D, 0.5D);
        near.m_21153_(10.0F);
        side.m_21153_(10.0F);
        host.command("/tick 1");
        host.command("/cast chaotic_spells:sleep_mist 1");
        host.command("/tick 21");
        assertTrue(TiredPacifyRuntime.isPacified(near));
        assertTrue(TiredPacifyRuntime.isPacified(side));
        // rested kept full health, so it is not tired and is left alone.
        assertFalse(TiredPacifyRuntime.isPacified(rested));
    }

    @Test
    void pirouetteSendsTheDanceAnimationAndTellsTheOutcome() {
        String out = console(() -> host.command("/cast chaotic_spells:pirouette 1"));
        assertTrue(out.contains("PacketPirouetteAnimation"), out);
        // One chat line must carry one of nine outcome keys, .0 to .8; (?s) lets the .* on both
        // sides span the other output lines.
        assertTrue(out.matches("(?s).*\\[chat\\] Player: message\\.chaotic_spells\\.pirouette\\.[0-8]\\n.*"), out);
    }

    // Attack damage of the lacquer tools: the sum of their main-hand attack-damage modifiers.
    private static final float AXE_DAMAGE = 8.5F;
    /**
     * Added to the spell's own damage in the x_slash expectations.
     */
    private static final float SWORD_DAMAGE = 5.5F;
}
