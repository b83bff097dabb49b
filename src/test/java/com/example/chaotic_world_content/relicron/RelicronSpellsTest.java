/*
 * Casts each Relicron spell through console commands and checks what it leaves in the level:
 * effect entities and summons tagged with the caster's UUID under the OWNER key, the spell id
 * stamped on them, and the damage that reaches a still target. Before every test the level is
 * ticked and cleared, and the player is put back at a fixed spot, at rest and at full health, so
 * counts start from zero. owned() scans every entity in the level for that tag. spell() supplies
 * the level-scaled power behind each expected health figure, which TestHost.throughArmor reduces
 * for the target's armor.
 */
package com.example.chaotic_world_content.relicron;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eeeab.eeeabsmobs.sever.entity.effect.EntityElectromagnetic;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityImmortalMagicCircle;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityPoisonArrow;
import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import standin.Host;

/** The 18 Relicron spells (16 in the table, observer storm and immortal matrix on their own) cast from the console at level 1, and the rules of RelicronRuntime they rest on. */
class RelicronSpellsTest {
    /**
     * Persistent-data key under which spawned effects and summons store their caster's UUID. Both
     * owned() and the immortal matrix check read it.
     */
    private static final String OWNER = "BielGGRelicronOwner";
    private final Host host = TestHost.server();

    @BeforeEach
    void clearLevel() {
        // Ticks are run before the clear so the previous test's spawned effects have time to run
        // down and do not carry into this one.
        host.tick(100);
        TestHost.clearLevel(host);
        host.tick(1);
        host.command("/tp 0.5 64 0.5");
        // Zero motion and full health undo the knockback and damage left on the player by the
        // previous test.
        host.player.m_20256_(Vec3.f_82478_);
        host.player.m_21153_(host.player.m_21233_());
    }

    private ShadowedZombieEntity zombie() {
        // NoAI keeps the zombie standing where it was summoned, so spells aimed ahead meet it in
        // the same spot every time.
        host.command("/summon chaotic_spells:shadowed_zombie {NoAI:1b}");
        // Takes the first zombie in a 10-block box. Because the level was just cleared, that is
        // the one summoned here.
        return host.level.m_45976_(ShadowedZombieEntity.class, host.player.m_20191_().m_82400_(10.0D)).get(0);
    }

    private List<Entity> owned() {
        List<Entity> found = new ArrayList<>();
        for (Entity e : host.level.m_8583_()) {
            // An entity counts only if it has the OWNER entry and the stored UUID equals this
            // player's. Entities tagged for another player are skipped.
            if (e.getPersistentData().m_128403_(OWNER) && e.getPersistentData().m_128342_(OWNER).equals(host.player.m_20148_())) {
                found.add(e);
            }
        }
        return found;
    }

    /**
     * Casts the registry entry to RelicronSpell, so an id that names some other kind of spell
     * fails with a ClassCastException.
     */
    private static RelicronSpell spell(String id) {
        return (RelicronSpell) SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", id));
    }

    /** Each spell's runtime branch spawns its own count of owned, marked eeeabs effects or summons. */
    @ParameterizedTest
    @CsvSource({
            "surge_array, EntitySurge, 1194", // 3 waves of 9 rings: 20+20+28+37+46+55+64+64+64
            "pulse_grenade_fan, EntityPulsedGrenade, 4",
            "annihilation_protocol, EntityAnnihilatorMissile, 3",
            "guardian_blades, EntityGuardianBlade, 3",
            "guardian_laser, EntityGuardianLaser, 1",
            "immortal_shuriken, EntityImmortalShuriken, 2",
            "shaman_bombardment, EntityShamanBomb, 3",
            "blood_orb_rite, EntityBloodBall, 3",
            "immortal_laser, EntityImmortalLaser, 2",
            "crimson_judgment, EntityCrimsonRay, 5",
            "corpse_cohort, SummonedCorpse, 1",
            "immortal_vanguard, SummonedImmortalSkeleton, 1",
            "relicron_patrol, SummonedRelicObserver, 1",
    })
    void spellSpawnsItsOwnedEffects(String id, String type, int count) {
        // A target is present for spells that need one. Without it the shuriken spawns nothing, as
        // immortalShurikenNeedsALookTarget shows.
        zombie();
        host.command("/cast chaotic_spells:" + id + " 1");
        host.command("/tick 90");
        // Entities are matched by simple class name against the table's type column, so other
        // owned entities are left out of the count.
        List<Entity> effects = owned().stream().filter(e -> e.getClass().getSimpleName().equals(type)).toList();
        assertEquals(count, effects.size(), id);
        // Summons are Mobs and are exempt from this check; every other effect must carry the
        // casting spell's id.
        assertTrue(effects.stream().allMatch(e -> e instanceof Mob
                || id.equals(e.getPersistentData().m_128461_("NorvikRelicronSpell"))), id);
    }

    @Test
    void poisonArrowVolleyShootsSixMarkedArrowsSpentOnTheTargetAsSpellDamage() {
        ShadowedZombieEntity zombie = zombie();
        host.command("/cast chaotic_spells:poison_arrow_volley 1");
        host.command("/tick 20");
        List<Entity> arrows = owned().stream().filter(e -> e instanceof EntityPoisonArrow).toList();
        assertEquals(6, arrows.size());
        assertTrue(arrows.stream().allMatch(e -> "poison_arrow_volley".equals(e.getPersistentData().m_128461_("NorvikRelicronSpell"))));
        // The middle arrows fly into the zombie: each is spent there and its hit becomes the spell's damage.
        host.command("/tick 2");
        // An arrow counts as spent once the level has removed it, and each spent arrow counts as
        // one full spell hit in the expected health.
        long spent = arrows.stream().filter(Entity::m_213877_).count();
        assertTrue(spent > 0);
        // With two spent arrows, for example, health falls by twice the armor-reduced level-1
        // power.
        assertEquals(zombie.m_21233_() - spent * TestHost.throughArmor(zombie, spell("poison_arrow_volley").scaledPower(1, host.player)), zombie.m_21223_(), 0.01F);
    }

    @Test
    void summonSpellsRotateTheirTypes() {
        host.command("/cast chaotic_spells:corpse_cohort 2");
        host.command("/tick 90");
        host.command("/cast chaotic_spells:immortal_vanguard 3");
        host.command("/tick 90");
        // Duplicates collapse in the set, so only which types appear across both casts is checked,
        // not how many of each.
        Set<String> types = owned().stream().map(e -> e.getClass().getSimpleName()).collect(Collectors.toSet());
        assertEquals(Set.of("SummonedCorpse", "SummonedCorpseVillager", "SummonedCorpseWarlock",
                "SummonedImmortalKnight", "SummonedImmortalMage", "SummonedImmortalWarrior"), types);
    }

    @Test
    void ripperCycloneHitsNearbyHostilesOncePerPulse() {
        // The first pulse: its knockback carries the zombie out of the ring before the next.
        ShadowedZombieEntity zombie = zombie();
        host.command("/cast chaotic_spells:ripper_cyclone 1");
        host.command("/tick 21");
        // The expected loss is one armor-reduced hit at level-1 power; a second pulse landing
        // would double it.
        float hit = TestHost.throughArmor(zombie, spell("ripper_cyclone").scaledPower(1, host.player));
        assertEquals(zombie.m_21233_() - hit, zombie.m_21223_(), 0.01F);
    }

    @Test
    void realmquakeRingsReachTheTargetFromTheSecondWave() {
        // The quake centre is 8 blocks ahead; the target 3 ahead is outside the first ring (radius 4).
        ShadowedZombieEntity zombie = zombie();
        host.command("/cast chaotic_spells:realmquake 1");
        host.command("/tick 70");
        float hit = TestHost.throughArmor(zombie, spell("realmquake").scaledPower(1, host.player));
        // The expected loss allows exactly two ring hits, each reduced by armor.
        assertEquals(zombie.m_21233_() - 2 * hit, zombie.m_21223_(), 0.01F);
    }

    @Test
    void relicronSpellPowerScalesSpellDamage() {
        ShadowedZombieEntity zombie = zombie();
        UUID id = UUID.randomUUID();
        // MULTIPLY_BASE with 1.0 adds the base once more, doubling Relicron power for this cast.
        host.player.m_21051_(RelicronMagicRegistry.RELICRON_SPELL_POWER.get())
                .m_22125_(new AttributeModifier(id, "test", 1.0D, AttributeModifier.Operation.MULTIPLY_BASE));
        try {
            host.command("/cast chaotic_spells:ripper_cyclone 1");
            host.command("/tick 21");
        } finally {
            // The modifier is removed in finally, so a failing cast cannot leave doubled power on
            // the player for later tests.
            host.player.m_21051_(RelicronMagicRegistry.RELICRON_SPELL_POWER.get()).m_22120_(id);
        }
        // The base power comes from the spec table. With doubled power the hit is 2 × base before
        // armor, so a base of 6 would give 12.
        float base = RelicronSpellSpec.RIPPER_CYCLONE.power;
        assertEquals(zombie.m_21233_() - TestHost.throughArmor(zombie, 2 * base), zombie.m_21223_(), 0.01F);
    }

    @Test
    void observerStormFiresRadialLanesAndMarksTheCaster() {
        host.command("/cast chaotic_spells:observer_storm 1");
        host.command("/tick 40");
        assertEquals(8, host.level.m_45976_(EntityElectromagnetic.class, host.player.m_20191_().m_82400_(5.0D)).size());
        // The caster is marked with the cast level and with an expiry tick later than the current
        // game time.
        assertEquals(1, host.player.getPersistentData().m_128451_("NorvikObserverStormLevel"));
        assertTrue(host.player.getPersistentData().m_128454_("NorvikObserverStormUntil") > host.level.m_46467_());
    }

    @Test
    void immortalShurikenNeedsALookTarget() {
        host.command("/cast chaotic_spells:immortal_shuriken 1");
        host.command("/tick 40");
        // No zombie was summoned here, so no look target exists and nothing owned may appear.
        assertTrue(owned().isEmpty());
    }

    @Test
    void immortalMatrixStacksCirclesByLevelUnderTheMixinKeys() {
        host.command("/cast chaotic_spells:immortal_matrix 3");
        host.command("/tick 60");
        List<EntityImmortalMagicCircle> circles = host.level.m_45976_(EntityImmortalMagicCircle.class, host.player.m_20191_().m_82400_(5.0D));
        // Casting at level 3 gives three circles, one per level.
        assertEquals(3, circles.size());
        // mixin/eeeabsmobs/ImmortalMagicCircleMixin reads these keys.
        assertTrue(circles.stream().allMatch(c -> c.getPersistentData().m_128471_("BielGGImmortalMatrix")
                && c.getPersistentData().m_128451_("BielGGImmortalMatrixLevel") == 3
                && c.getPersistentData().m_128342_("BielGGRelicronOwner").equals(host.player.m_20148_())));
    }

    @Test
    void summonsNeverHurtTheirOwnerAndTheOwnerNeverHurtsThem() {
        host.command("/cast chaotic_spells:corpse_cohort 1");
        host.command("/tick 90");
        Mob summon = (Mob) owned().get(0);
        // The first command has the summon hit the player and the second has the player hit the
        // summon; both must be refused, leaving each at full health.
        host.command("/damage 5 minecraft:mob_attack by " + summon.m_20148_());
        host.command("/damage " + summon.m_20148_() + " 5 minecraft:player_attack by Player");
        assertEquals(host.player.m_21233_(), host.player.m_21223_());
        assertEquals(summon.m_21233_(), summon.m_21223_());
    }

    @Test
    void summonHitsBecomeLevelScaledSpellDamage() {
        ShadowedZombieEntity zombie = zombie();
        host.command("/cast chaotic_spells:corpse_cohort 3");
        host.command("/tick 90");
        Mob summon = (Mob) owned().get(0);
        host.command("/damage " + zombie.m_20148_() + " 4 minecraft:mob_attack by " + summon.m_20148_());
        // Level 3 is two levels above the first, so the hit becomes 4 × (1 + 2 × 0.15) = 5.2
        // before armor.
        host.tick(1);
        // +15% per level above the first.
        assertEquals(zombie.m_21233_() - TestHost.throughArmor(zombie, 4.0F * 1.3F), zombie.m_21223_(), 0.01F);
    }

    @Test
    void markedEffectHitsAreReplacedBySpellDamageOncePerVictim() {
        ShadowedZombieEntity zombie = zombie();
        host.command("/cast chaotic_spells:guardian_blades 1");
        host.command("/tick 60");
        Entity blade = owned().get(0);
        // The same damage command, credited to the blade and fired from the player, is issued
        // twice.
        String bladeHit = "/damage " + zombie.m_20148_() + " 1 minecraft:indirect_magic by " + blade.m_20148_() + " from @s";
        host.command(bladeHit);
        host.tick(1);
        zombie.f_19802_ = 0;
        // This second identical hit must add nothing: the assertion expects a single armor-reduced
        // spell hit at level 1, not two.
        host.command(bladeHit);
        host.tick(1);
        assertEquals(zombie.m_21233_() - TestHost.throughArmor(zombie, spell("guardian_blades").scaledPower(1, host.player)), zombie.m_21223_(), 0.01F);
    }

    @Test
    void summonCountIsCappedWithoutIssSummonLogic() {
        // Three level-5 casts, yet the count of living owned entities must stop at 10.
        for (int i = 0; i < 3; i++) {
            host.command("/cast chaotic_spells:corpse_cohort 5");
            host.command("/tick 90");
        }
        assertEquals(10, owned().stream().filter(e -> e instanceof LivingEntity).count());
    }

    @Test
    void summonsDropNothingAndGiveNoExperience() {
        host.command("/cast chaotic_spells:corpse_cohort 1");
        host.command("/tick 90");
        Mob summon = (Mob) owned().get(0);
        // Another player's kill (the owner's hits are refused), so the game would drop experience.
        host.command("/join Other");
        String out = TestHost.console(() -> host.command("/damage " + summon.m_20148_() + " 1000 minecraft:player_attack by Other"));
        host.command("/kick Other");
        // The console tags show that the death happened with no drop and no experience.
        assertTrue(out.contains("[death]") && !out.contains("[drop]") && !out.contains("[xp]"), out);
        ShadowedZombieEntity zombie = zombie();
        // A normal zombie killed by the owner is the control: here the drop and experience tags do
        // appear, so their absence above comes from the summon being a summon.
        out = TestHost.console(() -> host.command("/damage " + zombie.m_20148_() + " 1000 minecraft:player_attack by @s"));
        assertTrue(out.contains("[drop]") && out.contains("[xp]"), out);
    }
}
