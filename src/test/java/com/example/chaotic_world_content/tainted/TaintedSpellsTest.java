/*
 * Tests each Tainted spell by casting it at level 1 from the console and checking its effect on a
 * still shadowed zombie, on the blocks at the aim point, or on the caster. clearLevel rebuilds the
 * same scene for every test: a cleared level, the player at the origin facing south with no motion
 * and full health, and one zombie kept in a field. damage gives the expected hit as the spell's
 * own scaled damage after the zombie's armour, so health checks follow the spell's numbers rather
 * than fixed values. The last tests cover summons' owner tags, stored hits and explosions.
 */
package com.example.chaotic_world_content.tainted;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import nonamecrackers2.witherstormmod.common.init.WitherStormModBlocks;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEffects;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import standin.Host;

/** The 12 Tainted spells cast from the console at level 1 on a target 3 blocks ahead, and the rules of TaintedRuntime. */
class TaintedSpellsTest {
    private final Host host = TestHost.server();
    private ShadowedZombieEntity zombie;

    @BeforeEach
    void clearLevel() {
        host.tick(120);
        TestHost.clearLevel(host);
        host.tick(1);
        host.command("/tp 0.5 64 0.5");
        host.player.m_146922_(0.0F);
        // Motion is zeroed and health refilled so that every cast, and every check that the owner
        // is spared, starts from the same state.
        host.player.m_20256_(Vec3.f_82478_);
        host.player.m_21153_(host.player.m_21233_());
        host.command("/summon chaotic_spells:shadowed_zombie {NoAI:1b}");
        // The zombie is looked up within 10 blocks of the player, and get(0) throws if the summon
        // found none.
        zombie = host.level.m_45976_(ShadowedZombieEntity.class, host.player.m_20191_().m_82400_(10.0D)).get(0);
    }

    /** The spell's level-1 damage, as it gets through the zombie's armour. */
    private float damage(String id) {
        // Casts the registry entry to TaintedSpell to get its level-1 damage for this player, then
        // passes that through the zombie's armour.
        return TestHost.throughArmor(zombie, ((TaintedSpell) SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", id))).scaledDamage(1, host.player));
    }

    private void cast(String id, int ticks) {
        host.command("/cast chaotic_spells:" + id + " 1");
        host.command("/tick " + ticks);
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        // A 200-block box, wide enough to catch projectiles and summons spread around the caster.
        return host.level.m_45976_(type, host.player.m_20191_().m_82400_(200.0D));
    }

    private void fill(BlockPos center, int radius, net.minecraft.world.level.block.Block block) {
        // Sets every block in the cube of side 2 × radius + 1, so radius 3 gives 7 × 7 × 7 = 343
        // blocks.
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius))) {
            host.level.m_7731_(pos.m_7949_(), block.m_49966_(), 3);
        }
    }

    @Test
    void flamingMissileBlastsTheTargetButSparesTheOwner() {
        cast("flaming_missile", 10);
        TaintedFlamingSkullEntity skull = all(TaintedFlamingSkullEntity.class).get(0);
        assertEquals(host.player, skull.m_19749_());
        // The skull flies on until the target is in its path.
        host.command("/tick 5");
        assertEquals(zombie.m_21233_() - damage("flaming_missile"), zombie.m_21223_(), 0.01F);
        // The blast leaves the owner at full health.
        assertEquals(host.player.m_21233_(), host.player.m_21223_());
        assertTrue(skull.m_213877_());
    }

    @Test
    void decayingMeteorStormRainsSkulls() {
        // Counted as they spawn: the first ones may already have struck the ground.
        String out = TestHost.console(() -> cast("decaying_meteor_storm", 45));
        // Ten skulls are counted from the spawn lines in 45 ticks, not from the skulls still
        // alive.
        assertEquals(10, out.lines().filter(l -> l.startsWith("[spawn] TaintedFlamingSkullEntity")).count());
    }

    @Test
    void tractorBeamPullsAndDetonatesOnTheTarget() {
        cast("tractor_beam", 60);
        assertEquals(zombie.m_21233_() - damage("tractor_beam"), zombie.m_21223_(), 0.01F);
        // The beam entity is gone once it has detonated.
        assertTrue(all(TaintedTractorBeamEntity.class).isEmpty());
    }

    @Test
    void searchPartyRingsTheCasterWithSixteenSearchBeams() {
        cast("search_party", 45);
        List<TaintedTractorBeamEntity> beams = all(TaintedTractorBeamEntity.class);
        assertEquals(16, beams.size());
        // Every one of the 16 beams is of the search kind.
        assertTrue(beams.stream().allMatch(TaintedTractorBeamEntity::isSearchBeam));
    }

    @Test
    void infectTurnsBlocksAtTheAimPointIntoInfectedFlesh() {
        // The aim point is 32 blocks along the look at eye height.
        BlockPos aim = BlockPos.m_274561_(0.5D, 65.62D, 32.5D);
        fill(aim, 3, Blocks.f_152468_);
        try {
            cast("infect", 15);
            // Counted around the hit on the filled blocks' face, the ground below it included.
            int infected = 0;
            // Scans a 13 × 13 × 13 cube around the aim point, wider than the filled 7-block cube.
            for (BlockPos pos : BlockPos.m_121940_(aim.m_7918_(-6, -6, -6), aim.m_7918_(6, 6, 6))) {
                if (host.level.m_8055_(pos).m_60713_(WitherStormModBlocks.INFECTED_FLESH_BLOCK.get())) {
                    infected++;
                }
            }
            // The check accepts a range of 5 to 8 blocks rather than an exact count.
            assertTrue(infected >= 5 && infected <= 8, "infected " + infected);
        } finally {
            // Back to the flat ground: stone below 64, air above.
            for (BlockPos pos : BlockPos.m_121940_(aim.m_7918_(-6, -6, -6), aim.m_7918_(6, 6, 6))) {
                // Each block in the scanned cube is reset by its height, including filled blocks
                // that stood above the ground.
                host.level.m_7731_(pos.m_7949_(), (pos.m_123342_() < 64 ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_(), 3);
            }
        }
    }

    @Test
    void taintConsumingEatsFleshForArmorAndRegeneration() {
        // Centred three blocks under the feet, the 3 × 3 × 3 flesh cube reaches up to y 62, below
        // the ground layer at 63.
        BlockPos below = host.player.m_20183_().m_7918_(0, -3, 0);
        fill(below, 1, WitherStormModBlocks.INFECTED_FLESH_BLOCK.get());
        cast("taint_consuming", 20);
        // Armor reaches 27 after the flesh is eaten.
        assertEquals(27.0D, host.player.m_21051_(Attributes.f_22284_).m_22135_(), 1e-6);
        assertTrue(host.player.m_21023_(MobEffects.f_19605_));
        // The centre flesh block is now air.
        assertTrue(host.level.m_8055_(below).m_60795_());
    }

    @Test
    void contagiousSicknessParriesTheNextHitAndSickensTheAttacker() {
        host.command("/cast chaotic_spells:contagious_sickness 1");
        // The 6-point mob attack is parried, so the player keeps full health.
        host.command("/damage 6 minecraft:mob_attack by " + zombie.m_20148_());
        assertEquals(host.player.m_21233_(), host.player.m_21223_());
        // 65% of 40 as damage, then the maximum cut by half.
        assertEquals(20.0F, zombie.m_21233_(), 0.01F);
        // 40 − 26 = 14, already under the halved maximum of 20.
        assertEquals(14.0F, zombie.m_21223_(), 0.01F);
        assertTrue(zombie.m_21023_(WitherStormModEffects.WITHER_SICKNESS.get()));
    }

    @ParameterizedTest
    @CsvSource({
            "summon_tentacles, SummonedTentacle, 1",
            "summon_sickened_skeleton, SummonedSickenedSkeleton, 3",
            "summon_sickened_creeper, SummonedSickenedCreeper, 3",
            "summon_sickened_phantom, SummonedSickenedPhantom, 2",
            "summon_withered_symbiont, SummonedWitheredSymbiont, 1",
    })
    void summonSpellsRaiseOwnedSummons(String id, String type, int count) {
        cast(id, 70);
        List<Mob> summons = all(Mob.class).stream().filter(m -> m.getClass().getSimpleName().equals(type)).toList();
        assertEquals(count, summons.size(), id);
        // Each summon carries the caster's UUID and the spell id in its persistent data.
        assertTrue(summons.stream().allMatch(m -> host.player.m_20148_().equals(m.getPersistentData().m_128342_("BielGGTaintedOwner"))
                && id.equals(m.getPersistentData().m_128461_("BielGGTaintedSummonSpell"))));
        // Each summon hunts the zombie, not itself or the owner's other summons.
        assertTrue(summons.stream().allMatch(m -> m.m_5448_() == zombie), id);
    }

    @Test
    void summonHitsBecomeStoredSpellDamageAndSpareTheOwner() {
        cast("summon_sickened_skeleton", 70);
        // The summon is found by its persistent-data tag rather than by class.
        Mob summon = all(Mob.class).stream().filter(m -> m.getPersistentData().m_128471_("BielGGTaintedSummon")).findFirst().orElseThrow();
        // The first hit lands as the spell's stored damage, not as the 1 point given; the second,
        // aimed at the owner, does nothing.
        host.command("/damage " + zombie.m_20148_() + " 1 minecraft:mob_attack by " + summon.m_20148_());
        host.command("/damage 1 minecraft:mob_attack by " + summon.m_20148_());
        assertEquals(zombie.m_21233_() - damage("summon_sickened_skeleton"), zombie.m_21223_(), 0.01F);
        assertEquals(host.player.m_21233_(), host.player.m_21223_());
    }

    @Test
    void taintedSpellbookInTheSpellbookSlotRaisesTaintedPower() {
        host.command("/equip spellbook chaotic_spells:tainted_spellbook");
        try {
            // The Tainted spellbook in the spellbook slot gives 1.2, and the finally block takes
            // it off so later tests start without it.
            assertEquals(1.2D, host.player.m_21133_(TaintedMagicRegistry.TAINTED_SPELL_POWER.get()), 1e-6);
        } finally {
            host.command("/equip spellbook minecraft:air");
        }
    }

    @Test
    void summonExplosionsBreakNoBlocksAndSpareFriends() {
        cast("summon_sickened_creeper", 70);
        // The first summon stands 2.2 blocks east of the player: face it and light it.
        Mob creeper = all(Mob.class).stream().filter(m -> m.getPersistentData().m_128471_("BielGGTaintedSummon")).findFirst().orElseThrow();
        // Stone is placed under the creeper, then the player turns to face east (yaw −90) and
        // lights the creeper with flint and steel.
        BlockPos ground = creeper.m_20183_().m_7495_();
        host.level.m_7731_(ground, Blocks.f_50069_.m_49966_(), 3);
        host.player.m_146922_(-90.0F);
        host.command("/give minecraft:flint_and_steel");
        host.command("/interact");
        host.command("/tick 30");
        // After 30 ticks the creeper has exploded and is gone, yet the stone under it remains, the
        // owner is unhurt and the zombie took damage.
        assertTrue(creeper.m_213877_());
        assertEquals(Blocks.f_50069_, host.level.m_8055_(ground).m_60734_());
        assertEquals(host.player.m_21233_(), host.player.m_21223_());
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
    }
}
