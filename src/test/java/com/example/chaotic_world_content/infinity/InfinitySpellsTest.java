package com.example.chaotic_world_content.infinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The 10 Infinity spells cast from the console at level 1 on a target 3 blocks ahead, and the rules of InfinityRuntime. */
class InfinitySpellsTest {
    private final Host host = TestHost.server();
    private ShadowedZombieEntity zombie;

    @BeforeEach
    void clearLevel() {
        host.tick(200);
        TestHost.clearLevel(host);
        host.tick(1);
        host.command("/tp 0.5 64 0.5");
        host.command("/summon chaotic_spells:shadowed_zombie {NoAI:1b}");
        zombie = host.level.m_45976_(ShadowedZombieEntity.class, host.player.m_20191_().m_82400_(10.0D)).get(0);
        // Held in place: the spells aim at where it stands, and their hits' knockback would move it.
        zombie.m_21051_(Attributes.f_22278_).m_22100_(1.0D);
    }

    /** One hit: the spell's percent of the target's max health. */
    private float hit(String id) {
        InfinitySpell spell = (InfinitySpell) SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", id));
        return Math.max(1.0F, zombie.m_21233_() * spell.scaledPercent(1, host.player) / 100.0F);
    }

    private void cast(String id, int ticks) {
        host.command("/cast chaotic_spells:" + id + " 1");
        host.command("/tick " + ticks);
    }

    private void assertHits(String id, int hits) {
        assertEquals(Math.max(0.0F, zombie.m_21233_() - hits * hit(id)), zombie.m_21223_(), 0.01F, id);
    }

    private List<InfinitySpellArrow> arrows(String id) {
        // Arrows that meet nothing fly on: there is no ground here.
        return host.level.m_45976_(InfinitySpellArrow.class, host.player.m_20191_().m_82400_(1000.0D)).stream()
                .filter(a -> id.equals(a.getPersistentData().m_128461_("VornInfinitySpell"))).toList();
    }

    @Test
    void cosmicBarrageFiresArrowsThatHitForTheirPercent() {
        // Each of the 13 arrows flies into the target; its entity hit calls the runtime.
        cast("cosmic_barrage", 70);
        assertTrue(arrows("cosmic_barrage").isEmpty());
        assertHits("cosmic_barrage", 13);
    }

    @Test
    void neutronLancePulsesAlongTheLook() {
        cast("neutron_lance", 60);
        assertHits("neutron_lance", 5);
    }

    @Test
    void singularityCollapseOpensAVoidThatDamagesOverTime() {
        cast("singularity_collapse", 60);
        assertEquals(1, host.level.m_45976_(InfinitySpellVoid.class, zombie.m_20191_().m_82400_(6.0D)).size());
        host.command("/tick 40");
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
    }

    @Test
    void endestReversalSwapsTheCasterOntoTheTargetAndMirrorsIt() {
        cast("endest_reversal", 20);
        assertEquals(3.5D, host.player.m_20189_(), 1e-6);
        assertEquals(0.5D, zombie.m_20189_(), 1e-6); // target on the destination: it lands where the caster stood
        assertHits("endest_reversal", 1);
    }

    @Test
    void crystalMatrixPulsesAtTheAimPoint() {
        cast("crystal_matrix", 80);
        assertHits("crystal_matrix", 8);
    }

    @Test
    void cosmicCleaveSlashesAlongTheLook() {
        cast("cosmic_cleave", 45);
        assertHits("cosmic_cleave", 4);
    }

    @Test
    void infiniteRainDropsArrowsOnTheAimPoint() {
        // Counted as they spawn: an arrow that falls on the target is spent.
        String out = TestHost.console(() -> cast("infinite_rain", 100));
        assertEquals(23, out.lines().filter(l -> l.startsWith("[spawn] InfinitySpellArrow")).count());
    }

    @Test
    void worldbreakerShockwaveHitsOnlyNearItsFront() {
        // The target stands at the centre: the first wave (radius 6) hits it and throws it up.
        cast("worldbreaker", 72);
        assertHits("worldbreaker", 1);
        assertTrue(zombie.m_20184_().f_82480_ > 1.0D);
    }

    @Test
    void infinityGuardBuffsTheCasterOnly() {
        cast("infinity_guard", 35);
        assertEquals(3, host.player.m_21124_(MobEffects.f_19617_).m_19564_());
        assertTrue(host.player.m_21023_(MobEffects.f_19606_));
        assertFalse(zombie.m_21023_(MobEffects.f_19617_));
    }

    @Test
    void absoluteEndCollapsesOnTheTarget() {
        cast("absolute_end", 160);
        assertFalse(zombie.m_6084_());
    }

    @Test
    void damageIsAbsoluteEvenWhenTheHitIsRefused() {
        zombie.m_20331_(true);
        cast("neutron_lance", 60);
        assertHits("neutron_lance", 5);
    }

    @Test
    void ownRelicronSummonsAreSparedAndGuarded() {
        host.command("/cast chaotic_spells:corpse_cohort 1");
        host.command("/tick 60");
        List<LivingEntity> summons = host.level.m_6443_(LivingEntity.class, host.player.m_20191_().m_82400_(6.0D),
                e -> e.getPersistentData().m_128471_("NorvikRelicronSummon"));
        assertEquals(2, summons.size());
        cast("crystal_matrix", 80);
        cast("infinity_guard", 35);
        assertTrue(summons.stream().allMatch(s -> s.m_21223_() == s.m_21233_() && s.m_21023_(MobEffects.f_19617_)));
        assertHits("crystal_matrix", 8);
    }

    @Test
    void kaizoKnightIsImmune() {
        zombie.m_146870_();
        host.command("/summon chaotic_spells:kaizo_knight");
        LivingEntity knight = host.level.m_6443_(LivingEntity.class, host.player.m_20191_().m_82400_(6.0D), e -> e != host.player).get(0);
        cast("neutron_lance", 60);
        assertEquals(knight.m_21233_(), knight.m_21223_());
    }
}
