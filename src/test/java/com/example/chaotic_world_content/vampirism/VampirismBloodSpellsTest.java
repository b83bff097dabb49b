/*
 * Tests each blood spell through the console against one zombie. Before every test the setup waits
 * out effects left by earlier tests, clears the level, places the player at the spawn as a level-1
 * vampire and summons a zombie with no AI, kept in a field. The helpers read a spell's level-1
 * damage from the registry, cast and then tick, list entities of a type near the player and
 * measure the zombie's missing health. Each test compares that missing health with the expected
 * hit.
 */
package com.example.chaotic_world_content.vampirism;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The 8 Vampirism blood spells cast at level 1 by a vampire player on a target 3 blocks ahead, with their entities. */
class VampirismBloodSpellsTest {
    private final Host host = TestHost.server();
    private ShadowedZombieEntity zombie;

    @BeforeEach
    void clearLevel() {
        host.tick(220); // lets the shadow blessing's pulses (10 s) run out
        TestHost.clearLevel(host);
        host.tick(1);
        host.command("/tp 0.5 64 0.5");
        host.command("/vampirism level vampire 1");
        // NoAI keeps the zombie still and passive, so any health it loses comes from the spells.
        host.command("/summon chaotic_spells:shadowed_zombie {NoAI:1b}");
        // The level was just cleared, so this is taken to be the only shadowed zombie within 10
        // blocks; an empty list would make get(0) throw.
        zombie = host.level.m_45976_(ShadowedZombieEntity.class, host.player.m_20191_().m_82400_(10.0D)).get(0);
    }

    private float damage(String id) {
        // The cast throws ClassCastException for a spell that is not a VampirismBloodSpell; the
        // damage is asked for at level 1 with the player as caster.
        return ((VampirismBloodSpell) SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", id))).damage(1, host.player);
    }

    /** The spell's level-1 damage, as it gets through the zombie's armour. */
    private float hit(String id) {
        return TestHost.throughArmor(zombie, damage(id));
    }

    /**
     * The ticks after the cast give delayed effects (entities, pulses, damage over time) time to
     * land before the test asserts.
     */
    private void cast(String id, int ticks) {
        host.command("/cast chaotic_spells:" + id + " 1");
        host.command("/tick " + ticks);
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        return host.level.m_45976_(type, host.player.m_20191_().m_82400_(50.0D));
    }

    private float lost() {
        // Max health minus current health: zero while unhurt, and it shrinks again if the zombie
        // heals.
        return zombie.m_21233_() - zombie.m_21223_();
    }

    @Test
    void onlyVampiresMayCast() {
        // Level 0 removes vampire status, so the cast must leave the zombie unhurt.
        host.command("/vampirism level vampire 0");
        cast("crimson_rend", 36);
        assertEquals(0.0F, lost());
    }

    @Test
    void darkAltarRaisesTheOwnersBloodDamage() {
        cast("dark_altar", 25);
        BloodAltarEntity altar = all(BloodAltarEntity.class).get(0);
        assertEquals(host.player.m_20148_(), altar.ownerId());
        cast("blood_tendrils", 50);
        // The altar's 1.25 bonus applies to the raw damage before armour, e.g. damage d becomes
        // throughArmor(1.25·d).
        assertEquals(TestHost.throughArmor(zombie, damage("blood_tendrils") * 1.25F), lost(), 0.01F);
    }

    @Test
    void summonUnderlingsRaisesOwnedVampires() {
        cast("summon_underlings", 35);
        List<SummonedVampireEntity> vampires = all(SummonedVampireEntity.class);
        assertEquals(3, vampires.size());
        // The owner must match both ownerId and the ChaosSummoner tag in persistent data.
        assertTrue(vampires.stream().allMatch(v -> host.player.m_20148_().equals(v.ownerId())
                && host.player.m_20148_().equals(v.getPersistentData().m_128342_("ChaosSummoner"))));
        assertTrue(vampires.stream().noneMatch(v -> VampirismBloodRuntime.isEnemy(host.player, v)));
    }

    @Test
    void bloodScytheOrbitsTheEnemyAndSlashesIt() {
        cast("blood_scythe", 25);
        assertEquals(1, all(BloodScytheEntity.class).size());
        host.command("/tick 30");
        // Every slash deals one hit, so the total must be a whole number of hits: two slashes
        // leave 2·hit and a remainder near 0.
        assertTrue(lost() >= hit("blood_scythe") && lost() % hit("blood_scythe") < 0.01F);
    }

    @Test
    void shadowBlessingHitsEnemiesInTheAreaOnceASecond() {
        cast("shadow_blessing", 30);
        float first = lost();
        // 20 more ticks is one second, so exactly one more pulse lands.
        host.command("/tick 20");
        assertEquals(hit("shadow_blessing"), lost() - first, 0.01F);
    }

    @Test
    void corruptedStabHitsThroughIFramesAndLeavesADot() {
        // With f_19802_ set to 20 before the cast, the stab is still expected to land its full
        // hit.
        zombie.f_19802_ = 20;
        cast("corrupted_stab", 13);
        assertEquals(hit("corrupted_stab"), lost(), 0.01F);
        // The damage over time is stored as 22% of the raw spell damage.
        assertEquals(damage("corrupted_stab") * 0.22F, zombie.getPersistentData().m_128457_("ExampleBloodDotDamage"), 0.01F);
        host.command("/tick 40");
        // Lost health now exceeds even the unarmoured stab, so the stored damage over time has
        // been applied.
        assertTrue(lost() > damage("corrupted_stab"));
    }

    @Test
    void crimsonRendMakesTheTargetVulnerableToBlood() {
        cast("crimson_rend", 36);
        assertEquals(hit("crimson_rend"), lost(), 0.01F);
        zombie.m_21153_(zombie.m_21233_());
        // Full health and no active damage over time leave the second rend as the only loss; it
        // should show the 1.5 vulnerability left by the first.
        zombie.getPersistentData().m_128473_("ExampleBloodDotUntil");
        cast("crimson_rend", 36);
        assertEquals(TestHost.throughArmor(zombie, damage("crimson_rend") * 1.5F), lost(), 0.01F);
    }

    @Test
    void bloodTendrilsPullStunAndHurt() {
        cast("blood_tendrils", 25);
        assertEquals(1, all(BloodTendrilEntity.class).size());
        host.command("/tick 25");
        assertEquals(hit("blood_tendrils"), lost(), 0.01F);
        assertEquals(9, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
    }

    @Test
    void venomicBitePoisonsAndShredsArmor() {
        // Sets the zombie's base armour to 10, so the bite meets it before shredding it.
        zombie.m_21051_(Attributes.f_22284_).m_22100_(10.0D);
        cast("venomic_bite", 80);
        // The bite meets the 10 armour before it shreds it: 10 less half the 14 hit counts 3 points, 12%.
        assertEquals(damage("venomic_bite") * (1.0F - 3.0F / 25.0F), lost(), 0.01F);
        assertTrue(zombie.m_21023_(MobEffects.f_19614_));
        // The shred takes armour from 10 down to 6.
        assertEquals(6.0D, zombie.m_21051_(Attributes.f_22284_).m_22135_(), 1e-6);
        assertTrue(all(BloodTendrilEntity.class).isEmpty());
    }
}
