/*
 * Runs the school spells against a game directory whose common config doubles the relicron school,
 * doubles tractor_beam and halves crimson_rend. It then checks that each spell's damage matches
 * its scaled value after armour. The config file and system properties are written before
 * Host.start(), so the one host shared by the class starts with them. Before each test the level
 * is cleared and a single AI-less shadowed zombie is summoned near the player. A test casts one
 * spell at level 1, ticks until the hit, and compares the zombie's lost health with
 * TestHost.throughArmor of the expected damage.
 */
package com.example.chaotic_world_content.schools;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.tainted.TaintedSpellSpec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.chaotic_world_content.relicron.RelicronSpellSpec;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The per-spell and per-school multipliers from the common config scale the school spells' damage. */
class SchoolMultipliersTest {
    /**
     * Started once for the whole class, so every test runs under the same multiplier config; only
     * the level is reset between tests.
     */
    private static Host host;
    private ShadowedZombieEntity zombie;

    @BeforeAll
    static void startWithMultipliers() throws IOException {
        // A new temporary directory on each run, so no config from an earlier run can be read.
        Path game = Files.createTempDirectory("chaotic_spells");
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/chaotic_spells-common.toml"), """
                [lightweight]
                    schoolMultipliers = ["chaotic_spells:relicron=2.0"]
                    spellMultipliers = ["chaotic_spells:tractor_beam=2.0", "chaotic_spells:crimson_rend=0.5"]
                """);
        System.setProperty("standin.gameDir", game.toString());
        System.setProperty("standin.dist", "DEDICATED_SERVER");
        host = Host.start();
    }

    @BeforeEach
    void target() {
        host.tick(100);
        TestHost.clearLevel(host);
        host.tick(1);
        host.command("/summon chaotic_spells:shadowed_zombie {NoAI:1b}");
        // The level was just cleared, so the first shadowed zombie within 10 blocks of the player
        // is the one just summoned.
        zombie = host.level.m_45976_(ShadowedZombieEntity.class, host.player.m_20191_().m_82400_(10.0D)).get(0);
    }

    /**
     * Health lost since the summon, compared within 0.01 by each test.
     */
    private float lost() {
        return zombie.m_21233_() - zombie.m_21223_();
    }

    @Test
    void taintedSpellMultiplierDoublesTheBeam() {
        host.command("/cast chaotic_spells:tractor_beam 1");
        host.command("/tick 60");
        // The spell entry of 2.0 scales the beam's base damage before armour: a base of 10 would
        // be expected as throughArmor of 20.
        assertEquals(TestHost.throughArmor(zombie, 2.0F * TaintedSpellSpec.TRACTOR_BEAM.baseDamage), lost(), 0.01F);
    }

    @Test
    void bloodSpellMultiplierHalvesTheRend() {
        host.command("/vampirism level vampire 1");
        host.command("/cast chaotic_spells:crimson_rend 1");
        // The 0.5 spell multiplier turns 24 into 12 before armour.
        host.command("/tick 36");
        // Crimson Rend deals 24 at level 1.
        assertEquals(TestHost.throughArmor(zombie, 0.5F * 24.0F), lost(), 0.01F);
    }

    @Test
    void relicronSchoolMultiplierDoublesTheCyclone() {
        // The first of the six pulses: the later ones find the zombie knocked out of the ring.
        host.command("/cast chaotic_spells:ripper_cyclone 1");
        host.command("/tick 21");
        // The ripper cyclone has no spell entry, so only the relicron school multiplier of 2.0
        // applies to its pulse power.
        assertEquals(TestHost.throughArmor(zombie, 2.0F * RelicronSpellSpec.RIPPER_CYCLONE.power), lost(), 0.01F);
    }
}
