/*
 * Drives a Spamton NEO fight and the NEO items through server commands and ticks. Before each test
 * the level is cleared and the player is placed at 0.5 64 0.5, invulnerable, with an empty main
 * hand and chest slot. Fight tests summon the boss ten blocks away and read its attack and
 * resistance state as they tick. They jump past the opening by rewriting two keys in the boss's
 * saved tag and loading it back. Damage goes through /damage as the player, and hit() reports
 * whether it landed.
 */
package com.example.chaotic_world_content.spamton;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Spamton NEO fight (attack order, weak points, NEO resistance, strings, drops), the Rusty Mechanism and the NEO items. */
class SpamtonNeoTest {
    private final Host host = TestHost.server();

    @BeforeEach
    void clearLevel() {
        TestHost.clearLevel(host);
        host.tick(1);
        host.command("/tp 0.5 64 0.5");
        host.player.m_20331_(true); // the boss's attacks would kill the only player
        // Only the main hand and chest are emptied, so /give and /equip decide what the player
        // holds or wears there.
        host.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        host.player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
    }

    private SpamtonNeoEntity boss() {
        // Spawned two blocks above the floor the player stands on; the first SpamtonNeoEntity
        // within 20 blocks is returned.
        host.command("/summon chaotic_spells:spamton_neo 0.5 66 10.5");
        return host.level.m_45976_(SpamtonNeoEntity.class, host.player.m_20191_().m_82400_(20.0D)).get(0);
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        // The 100-block reach collects weak points, strings, projectiles and dropped items.
        return host.level.m_45976_(type, host.player.m_20191_().m_82400_(100.0D));
    }

    /** The player's hit, as an operator's /damage deals it; whether it landed. */
    private boolean hit(Entity target, float amount) {
        // Targets the entity by UUID, so the command hits exactly this entity and no other.
        return TestHost.hurts(host, "/damage " + target.m_20148_() + " " + amount + " minecraft:player_attack by @s");
    }

    @Test
    void openingSequenceLeadsIntoAHeartAttackEndedByItsWeakPoint() {
        SpamtonNeoEntity boss = boss();
        List<Integer> order = new ArrayList<>();
        // Up to 600 ticks, stopping once the heart attack appears. A non-idle attack is recorded
        // only when it differs from the last one recorded, so FLYING_HEADS, IDLE, FLYING_HEADS
        // yields one entry.
        for (int i = 0; i < 600 && !order.contains(SpamtonNeoEntity.HEART_ATTACK); i++) {
            host.tick(1);
            int attack = boss.getAttack();
            if (attack != SpamtonNeoEntity.IDLE && (order.isEmpty() || order.get(order.size() - 1) != attack)) {
                order.add(attack);
            }
        }
        assertEquals(List.of(SpamtonNeoEntity.FLYING_HEADS, SpamtonNeoEntity.SPAM_MAIL, SpamtonNeoEntity.HEART_ATTACK), order);
        // The boss takes no damage during its opening.
        assertEquals(boss.m_21233_(), boss.m_21223_(), 0.01F);
        host.tick(1);
        SpamtonNeoWeakPointEntity heart = all(SpamtonNeoWeakPointEntity.class).get(0);
        // The boss is immune while the heart is out.
        assertFalse(hit(boss, 50.0F));
        // Fifteen one-point hits end the heart attack; the loop does not check which hits landed.
        for (int hit = 0; hit < 15; hit++) {
            heart.f_19802_ = 0;
            hit(heart, 1.0F);
        }
        host.tick(1);
        assertEquals(SpamtonNeoEntity.IDLE, boss.getAttack());
        // The heart is removed once the attack ends.
        assertTrue(heart.m_213877_());
    }

    /** The boss's saved state, as a saved world holds it mid-fight: its opening has reached that index and its next attack is due. */
    private static void skipOpeningTo(SpamtonNeoEntity boss, int openingIndex) {
        // Writes the boss's full state, overwrites only the two keys, and reads it back, so the
        // rest of the fight state is kept.
        CompoundTag saved = new CompoundTag();
        boss.m_7380_(saved);
        saved.m_128405_("OpeningIndex", openingIndex);
        saved.m_128405_("NextAttackTick", 0);
        boss.m_7378_(saved);
    }

    @Test
    void afterTheOpeningABossAtOrBelowThirtyPercentPlaysTheFinale() {
        SpamtonNeoEntity boss = boss();
        host.tick(1);
        // Index 7 is treated as past the opening. A health of 1000 is taken as at or below thirty
        // percent, so the next attack is the finale.
        skipOpeningTo(boss, 7);
        boss.m_21153_(1000.0F);
        host.tick(1);
        assertEquals(SpamtonNeoEntity.HEART_ATTACK, boss.getAttack());
    }

    @Test
    void faceAttackEndsWhenItsFiveHundredHealthWeakPointFalls() {
        SpamtonNeoEntity boss = boss();
        host.tick(1);
        // Index 5 makes the face attack start within the next two ticks.
        skipOpeningTo(boss, 5);
        host.tick(2);
        assertEquals(SpamtonNeoEntity.FACE_ATTACK, boss.getAttack());
        SpamtonNeoWeakPointEntity face = all(SpamtonNeoWeakPointEntity.class).get(0);
        assertEquals(500.0F, face.m_21223_(), 0.01F);
        assertFalse(hit(boss, 50.0F));
        // 499 of the face's 500 leaves 1 point, so the attack continues until the last point is
        // dealt.
        hit(face, 499.0F);
        host.tick(1);
        assertEquals(SpamtonNeoEntity.FACE_ATTACK, boss.getAttack());
        face.f_19802_ = 0;
        hit(face, 1.0F);
        host.tick(1);
        assertEquals(SpamtonNeoEntity.IDLE, boss.getAttack());
    }

    @Test
    void neoResistanceStringsFallAndDrops() {
        SpamtonNeoEntity boss = boss();
        host.tick(2);
        // A 10000 hit does not kill the boss. It switches into the resistance transform with
        // 240.45 health left.
        hit(boss, 10000.0F);
        assertEquals(SpamtonNeoEntity.RESISTANCE_TRANSFORM, boss.getResistanceState());
        assertEquals(240.45F, boss.m_21223_(), 0.01F);
        // 50 ticks bring the boss to the active resistance state with ten strings out.
        host.tick(50);
        assertEquals(SpamtonNeoEntity.RESISTANCE_ACTIVE, boss.getResistanceState());
        List<SpamtonNeoStringEntity> strings = all(SpamtonNeoStringEntity.class);
        assertEquals(10, strings.size());
        // Only a blade cuts a string.
        assertFalse(hit(strings.get(0), 1.0F));
        // The main hand was emptied in setup, so the hero sword is what the player now holds for
        // cutting.
        host.command("/give chaotic_spells:hero_sword");
        strings.forEach(s -> hit(s, 1.0F));
        // The mask reaches 0 once all ten strings are cut, which freezes the boss for 100 ticks.
        assertEquals(0, boss.getStringMask());
        assertEquals(SpamtonNeoEntity.RESISTANCE_CUT_FREEZE, boss.getResistanceState());
        host.tick(100);
        assertEquals(SpamtonNeoEntity.RESISTANCE_FALLEN, boss.getResistanceState());
        // Cut loose, it falls to the ground; 200 ticks after landing comes the final death, with its experience.
        host.tick(10);
        // 64 is the floor height the player was teleported to.
        assertEquals(64.0D, boss.m_20186_());
        assertTrue(boss.m_6084_());
        // Only the console output of these 200 ticks is searched for the experience line.
        assertTrue(TestHost.console(() -> host.tick(200)).contains("[xp] 24000 experience dropped"));
        assertFalse(boss.m_6084_());
        Set<String> drops = all(ItemEntity.class).stream()
                .map(e -> ForgeRegistries.ITEMS.getKey(e.m_32055_().m_41720_()).m_135815_()).collect(Collectors.toSet());
        assertTrue(drops.containsAll(Set.of("neo_cannon", "deal_maker", "neo_body", "music_disc_big_shot", "fried_pipis")), drops.toString());
    }

    @Test
    void loadedDiscAwakensTheRustyMechanismIntoSpamtonNeo() {
        host.command("/summon chaotic_spells:rusty_mechanism");
        RustyMechanismEntity mechanism = all(RustyMechanismEntity.class).get(0);
        host.command("/give chaotic_spells:loaded_disc");
        // Using the loaded disc on the mechanism consumes it from the hand. 495 ticks later the
        // mechanism has been replaced by a boss targeting the player.
        host.command("/interact");
        assertTrue(host.player.m_21205_().m_41619_());
        host.tick(495);
        assertTrue(mechanism.m_213877_());
        SpamtonNeoEntity boss = all(SpamtonNeoEntity.class).get(0);
        assertEquals(host.player, boss.m_5448_());
    }

    @Test
    void neoCannonFiresNinePipisAndCoolsDown() {
        host.command("/give chaotic_spells:neo_cannon");
        host.command("/use");
        List<SpamtonNeoAttackEntity> pipis = all(SpamtonNeoAttackEntity.class);
        // One use gives exactly nine projectiles, each owned by the player, and puts the cannon
        // item on cooldown.
        assertEquals(9, pipis.size());
        assertTrue(pipis.stream().allMatch(p -> p.getOwnerEntity() == host.player));
        assertTrue(host.player.m_36335_().m_41519_(SpamtonNeoRegistry.NEO_CANNON.get()));
    }

    @Test
    void dealmakerInTheHeadSlotGivesArmorAndSpellPower() {
        host.command("/equip head chaotic_spells:deal_maker");
        try {
            // Worn in the head slot, the item sets armour to 5 and spell power to 1.1.
            assertEquals(5.0D, host.player.m_21133_(Attributes.f_22284_), 1e-6);
            assertEquals(1.1D, host.player.m_21133_(AttributeRegistry.SPELL_POWER.get()), 1e-6);
        } finally {
            // Setup does not empty the head slot, so it is cleared here even when an assertion
            // fails.
            host.command("/equip head minecraft:air");
        }
    }

    @Test
    void neoBodyCutsRoaringDarkDamageToAQuarter() {
        // Invulnerability from setup is turned off and health restored, so the damage below is
        // applied from full health.
        host.player.m_20331_(false);
        host.player.m_21153_(host.player.m_21233_());
        host.command("/equip armor.chest chaotic_spells:neo_body");
        host.player.f_19802_ = 0;
        host.command("/damage 8 roaring:dark");
        // 8 roaring:dark damage costs only 2 health with the body worn, a quarter.
        assertEquals(host.player.m_21233_() - 2.0F, host.player.m_21223_(), 0.01F);
    }

    @Test
    void discsTellTheirLoreInTheTooltip() {
        host.command("/give chaotic_spells:loaded_disc");
        List<String> lines = TestHost.printed(host, "/tooltip", "tooltip");
        // The line at index 1, after the first printed tooltip line, holds the disc's lore key.
        assertEquals("tooltip.chaotic_spells.loaded_disc", lines.get(1));
    }
}
