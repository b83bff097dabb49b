/*
 * Casts each roaring spell from the console at level 3, and Shadow Control and Void Slash at level
 * 1, then checks what the cast left in the world. Most tests summon a Roaring Knight as the
 * target, and some let ticks run before the check. Owned projectiles are counted through ownerUUID
 * in persistent data, and the summon tests fill or overfill the Shade and Knight caps. Before each
 * test the player's casting state is reset, the level cleared, and the player placed at 0.5 64 0.5
 * facing yaw 0 with no effects.
 */
package com.example.chaotic_world_content.roaring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.entity.PuppetCloneEntity;
import com.example.chaotic_world_content.entity.RoaringDomainEntity;
import com.example.chaotic_world_content.entity.SummonedRoaringKnightEntity;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;
import java.util.ArrayList;
import java.util.List;
import net.mcreator.roaring.entity.BulletEntity;
import net.mcreator.roaring.entity.DarkCrystalEntity;
import net.mcreator.roaring.entity.DarkPrismEntity;
import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.RoaringKnightIntroEntity;
import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.entity.StarCrystalEntity;
import net.mcreator.roaring.init.RoaringModMobEffects;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The 16 roaring spells cast from the console at a target 3 blocks ahead, and the summon caps. */
class RoaringSpellsTest {
    private final Host host = TestHost.server();

    @BeforeEach
    void clearLevel() {
        // Reset before anything else, so a cast still running from the previous test cannot act in
        // this one.
        MagicData.getPlayerMagicData(host.player).resetCastingState();
        TestHost.clearLevel(host);
        host.tick(1);
        host.command("/tp 0.5 64 0.5");
        // A fixed facing gives aimed spells the same direction in every test.
        host.player.m_146922_(0.0F);
        host.player.m_21219_();
    }

    /**
     * Summons at the command source and requires exactly one knight to be found.
     */
    private RoaringKnightEntity target() {
        host.command("/summon roaring:roaring_knight");
        return only(RoaringKnightEntity.class);
    }

    /**
     * Entities of the given type within 40 blocks of the player's box.
     */
    private <T extends Entity> List<T> all(Class<T> type) {
        return host.level.m_45976_(type, host.player.m_20191_().m_82400_(40.0D));
    }

    /**
     * Fails with the type's simple name when there are zero or several.
     */
    private <T extends Entity> T only(Class<T> type) {
        List<T> found = all(type);
        assertEquals(1, found.size(), type.getSimpleName());
        return found.get(0);
    }

    /**
     * Entities with no ownerUUID key are dropped before the key is read; the rest count when the
     * id equals the player's.
     */
    private <T extends Entity> long ownedByPlayer(Class<T> type) {
        return all(type).stream().filter(e -> e.getPersistentData().m_128403_("ownerUUID")
                && e.getPersistentData().m_128342_("ownerUUID").equals(host.player.m_20148_())).count();
    }

    /**
     * A target killed outright also counts as hurt, through the second test.
     */
    private static boolean hurt(LivingEntity e) {
        return e.m_21223_() < e.m_21233_() || !e.m_6084_();
    }

    @Test
    void knifeDanceRingsTheTargetWithEightOwnedBlades() {
        RoaringKnightEntity knight = target();
        host.command("/cast chaotic_spells:knife_dance 3");
        List<Entity> blades = host.level.m_6249_(host.player, host.player.m_20191_().m_82400_(30.0D),
                e -> e.getPersistentData().m_128403_("targetUUID"));
        // Eight blades carry a targetUUID, and each one names the knight as target and the player
        // as owner.
        assertEquals(8, blades.size());
        assertTrue(blades.stream().allMatch(b -> b.getPersistentData().m_128342_("targetUUID").equals(knight.m_20148_())
                && b.getPersistentData().m_128342_("ownerUUID").equals(host.player.m_20148_())));
    }

    @Test
    void voidSlashDashesInFrontOfTheAimedTargetAndCutsIt() {
        // A lane of its own: Shadow Control's trap may still lie 3 blocks ahead of the start.
        host.command("/tp 10.5 64 0.5");
        host.command("/summon roaring:shade 10.5 64 3.5");
        LivingEntity aimed = only(ShadeEntity.class);
        host.command("/summon roaring:shade 10.5 64 6.5");
        // The aimed Shade is at z 3.5 and a second one waits behind it at 6.5; the dash must end
        // at z 2.0, 1.5 short of the nearer Shade, and that Shade must be hurt.
        host.command("/cast chaotic_spells:void_slash 1");
        host.command("/tick 25");
        assertTrue(hurt(aimed));
        assertEquals(new Vec3(10.5D, 64.0D, 2.0D), host.player.m_20182_());
        assertTrue(host.player.m_21023_(RoaringModMobEffects.SHADED.get()));
    }

    @Test
    void starShardFiresOwnedBullets() {
        target();
        host.command("/cast chaotic_spells:star_shard 3");
        host.command("/tick 70");
        // After 70 ticks at least one bullet is owned by the player.
        assertTrue(ownedByPlayer(BulletEntity.class) > 0);
    }

    @Test
    void rapidCutSpawnsOwnedSlashes() {
        target();
        host.command("/cast chaotic_spells:rapid_cut 3");
        // Slashes are picked out by a slashTimer key together with the player's ownerUUID; a
        // level-3 cast leaves exactly 6.
        List<Entity> slashes = host.level.m_6249_(host.player, host.player.m_20191_().m_82400_(30.0D),
                e -> e.getPersistentData().m_128441_("slashTimer")
                        && host.player.m_20148_().equals(e.getPersistentData().m_128342_("ownerUUID")));
        assertEquals(6, slashes.size());
    }

    @Test
    void cuttingVortexCutsTheTarget() {
        RoaringKnightEntity knight = target();
        host.command("/cast chaotic_spells:cutting_vortex 3");
        host.command("/tick 65");
        assertTrue(hurt(knight));
    }

    @Test
    void puppetingSendsClonesOnStringsAndLocksTheCaster() {
        target();
        host.command("/cast chaotic_spells:puppeting 3");
        host.command("/tick 42");
        List<PuppetCloneEntity> clones = all(PuppetCloneEntity.class);
        // After 42 ticks there are three clones, each owned by the player.
        assertEquals(3, clones.size());
        assertTrue(clones.stream().allMatch(c -> c.getOwnerId().orElseThrow().equals(host.player.m_20148_())));
        Vec3 locked = host.player.m_20182_();
        host.command("/tp " + (locked.f_82479_ + 5.0D) + " " + locked.f_82480_ + " " + locked.f_82481_);
        host.command("/tick 1");
        // A 5-block teleport along x is undone within one tick, which shows the caster is locked
        // in place.
        assertEquals(locked, host.player.m_20182_());
        host.command("/tick 100");
    }

    @Test
    void shadowControlHoldsAndHurtsTheTarget() {
        RoaringKnightEntity knight = target();
        Vec3 start = knight.m_20182_();
        host.command("/cast chaotic_spells:shadow_control 1");
        // Teleported 4 blocks along x after the cast, the knight is back at its start 20 ticks
        // later and has lost health.
        host.command("/tp " + knight.m_20148_() + " " + (start.f_82479_ + 4.0D) + " " + start.f_82480_ + " " + start.f_82481_);
        host.command("/tick 20");
        assertEquals(start, knight.m_20182_());
        assertTrue(hurt(knight));
    }

    @Test
    void summonKnightTurnsTheNextKnightIntoAStrongerSummonWithinTheCap() {
        // Five knights already summoned (the default cap): the oldest goes when the sixth arrives.
        List<SummonedRoaringKnightEntity> earlier = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each pre-made summon is level 1 and lands one tick after the last, in a row running
            // toward more negative x.
            SummonedRoaringKnightEntity knight = TestHost.summon(host, RoaringEntityRegistry.SUMMONED_KNIGHT.get(), -10.5D - i, 64.0D, 0.5D);
            knight.setSummoner(host.player.m_20148_(), 1);
            earlier.add(knight);
            host.tick(1);
        }
        host.command("/cast chaotic_spells:summon_knight 3");
        host.command("/tick 161");
        RoaringKnightIntroEntity intro = only(RoaringKnightIntroEntity.class);
        // After 161 ticks a single intro entity exists, tagged with the player's id under
        // ChaosSummoner.
        assertEquals(host.player.m_20148_(), intro.getPersistentData().m_128342_("ChaosSummoner"));
        // The intro's knight arrives as roaring spawns it.
        host.command("/summon roaring:roaring_knight");
        List<SummonedRoaringKnightEntity> summons = all(SummonedRoaringKnightEntity.class);
        // The total stays at 5 because the new summon replaced the first of the earlier five,
        // which is now removed.
        assertEquals(5, summons.size());
        assertTrue(earlier.get(0).m_213877_());
        SummonedRoaringKnightEntity summon = summons.stream().filter(k -> !earlier.contains(k)).findFirst().orElseThrow();
        assertEquals(host.player, summon.getSummoner());
        // Five knights of any kind match the five summons, so the knight that came through the
        // intro did not stay natural.
        assertEquals(5, all(RoaringKnightEntity.class).size());
        // With no intro pending, the next knight stays natural; the summon has +500 per level (max health caps at 1024).
        host.command("/summon roaring:roaring_knight");
        float natural = all(RoaringKnightEntity.class).stream().filter(k -> !(k instanceof SummonedRoaringKnightEntity)).findFirst().orElseThrow().m_21233_();
        // At level 3 the bonus is 3 × 500 = 1500; a natural max of 300, for example, would give
        // 1800, which the cap cuts to 1024.
        assertEquals(Math.min(1024.0F, natural + 1500.0F), summon.m_21233_(), 0.01F);
    }

    @Test
    void summonShadeCallsOneShadePerLevelAndTrimsToTheCap() {
        host.command("/cast chaotic_spells:summon_shade 3");
        host.command("/tick 61");
        List<SummonedShadeEntity> shades = all(SummonedShadeEntity.class);
        // A level-3 cast gives three shades, all summoned by the player.
        assertEquals(3, shades.size());
        assertTrue(shades.stream().allMatch(s -> s.getSummoner() == host.player));
        // Default cap maxSummonedShades = 20: two casts of 15 leave the 20 newest.
        host.command("/tick 40");
        host.command("/cast chaotic_spells:summon_shade 15");
        host.command("/tick 61");
        host.command("/cast chaotic_spells:summon_shade 15");
        host.command("/tick 61");
        assertEquals(20, all(SummonedShadeEntity.class).size());
        assertTrue(shades.stream().allMatch(Entity::m_213877_));
    }

    @Test
    void roaringPlacesTheDomainOnTheLockedTarget() {
        RoaringKnightEntity knight = target();
        host.command("/cast chaotic_spells:roaring 3");
        host.command("/tick 101");
        RoaringDomainEntity domain = only(RoaringDomainEntity.class);
        // The domain must sit on the knight's x and z to within 0.01.
        assertEquals(knight.m_20185_(), domain.m_20185_(), 0.01D);
        assertEquals(knight.m_20189_(), domain.m_20189_(), 0.01D);
    }

    @Test
    void crystalBarrageFiresOwnedDarkCrystals() {
        target();
        host.command("/cast chaotic_spells:crystal_barrage 3");
        host.command("/tick 61");
        // After 61 ticks at least five dark crystals are owned by the player.
        assertTrue(ownedByPlayer(DarkCrystalEntity.class) >= 5);
    }

    @Test
    void prismRainDropsOwnedPrismsAboveTheTarget() {
        RoaringKnightEntity knight = target();
        host.command("/cast chaotic_spells:prism_rain 3");
        host.command("/tick 20");
        List<DarkPrismEntity> prisms = all(DarkPrismEntity.class);
        assertFalse(prisms.isEmpty());
        assertEquals(prisms.size(), ownedByPlayer(DarkPrismEntity.class));
        // Every prism starts at least 7 blocks above the knight's y.
        assertTrue(prisms.stream().allMatch(p -> p.m_20186_() >= knight.m_20186_() + 7.0D));
    }

    @Test
    void glintSummonsOwnedStarCrystals() {
        target();
        host.command("/cast chaotic_spells:glint 3");
        // Checked with no ticks run, so the crystals must exist as soon as the cast command
        // returns.
        assertTrue(ownedByPlayer(StarCrystalEntity.class) > 0);
    }

    @Test
    void beamOfFearHurtsAndFrightensTheTarget() {
        RoaringKnightEntity knight = target();
        host.command("/cast chaotic_spells:beam_of_fear 3");
        host.command("/tick 80");
        assertTrue(hurt(knight));
        // A dead knight also passes, just as hurt() accepts one.
        assertTrue(knight.m_21023_(MobEffects.f_216964_) || !knight.m_6084_());
    }

    @Test
    void darkFanSpreadsOwnedDarkCrystals() {
        target();
        host.command("/cast chaotic_spells:dark_fan 3");
        // As with Glint, checked at once: three or more owned dark crystals right after the
        // command.
        assertTrue(ownedByPlayer(DarkCrystalEntity.class) >= 3);
    }

    @Test
    void ultraPenumbraFlagsTheCasterWhileItRingsCrystals() {
        target();
        host.command("/cast chaotic_spells:ultra_penumbra 3");
        host.command("/tick 20");
        // Twenty ticks in, the caster carries the flag, is shaded and owns at least one dark
        // crystal.
        assertTrue(host.player.getPersistentData().m_128471_("casting_ultra_penumbra"));
        assertTrue(host.player.m_21023_(RoaringModMobEffects.SHADED.get()));
        assertTrue(ownedByPlayer(DarkCrystalEntity.class) > 0);
        // An interrupted cast leaves the flag behind: the next tick clears it and the shade.
        MagicData.getPlayerMagicData(host.player).resetCastingState();
        host.command("/tick 2");
        // The key must be gone after 2 ticks, not merely false.
        assertFalse(host.player.getPersistentData().m_128441_("casting_ultra_penumbra"));
        assertFalse(host.player.m_21023_(RoaringModMobEffects.SHADED.get()));
    }
}
