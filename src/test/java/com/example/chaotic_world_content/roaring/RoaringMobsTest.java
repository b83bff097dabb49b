/*
 * Checks the Shadowed Zombie, the Gloam and the four spawn eggs by spawning them around a player
 * standing at 0.5 64 0.5 and letting ticks run. Damage is dealt through /damage with the victim's
 * hurt cooldown cleared first, and measured as health lost. Longer runs step one tick at a time
 * and stop as soon as the watched projectile appears. Each test starts from an empty level with
 * the player at 200 of 200 health.
 */
package com.example.chaotic_world_content.roaring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.entity.SummonedShadeEntity;
import com.example.chaotic_world_content.roaring.entity.GloamEntity;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import com.example.chaotic_world_content.spells.entity.XSlashProjectile;
import java.util.List;
import net.mcreator.roaring.entity.PrismEntity;
import net.mcreator.roaring.entity.ShadeEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The Shadowed Zombie and Gloam mobs and the roaring spawn eggs (the Shaded Creeper's blast is in RoaringCombatTest). */
class RoaringMobsTest {
    private final Host host = TestHost.server();

    @BeforeEach
    void reset() {
        TestHost.clearLevel(host);
        // Max health is raised before health so the 200 is not clamped to a lower maximum.
        host.player.m_21051_(Attributes.f_22276_).m_22100_(200.0D);
        host.player.m_21153_(200.0F);
        host.command("/tp 0.5 64 0.5");
        host.tick(1);
    }

    private <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        return TestHost.summon(host, type, x, 64.0D, z);
    }

    /** The attacker's melee hit, as an operator's /damage deals it; the health it cost. */
    private float hit(LivingEntity victim, Entity attacker, float amount) {
        // Cleared so a hit soon after the last one is not refused by the victim's cooldown.
        victim.f_19802_ = 0;
        float before = victim.m_21223_();
        host.command("/damage " + victim.m_20148_() + " " + amount + " minecraft:mob_attack by " + attacker.m_20148_());
        return before - victim.m_21223_();
    }

    @Test
    void spawnEggsHatchTheirMobs() {
        host.command("/setblock 4 63 4 minecraft:stone");
        for (String mob : List.of("shadowed_zombie", "shaded_creeper", "gloam", "kaizo_knight")) {
            host.command("/give chaotic_spells:" + mob + "_spawn_egg");
            // All four eggs are used on the same stone at 4 63 4, so every mob hatches in the
            // block above it.
            host.command("/useon 4 63 4");
        }
        // Collected in a one-block box over the stone and compared as an ordered list, so the
        // types must come back in the order the eggs were used.
        List<EntityType<?>> hatched = host.level.m_45976_(Entity.class, new AABB(4.0D, 64.0D, 4.0D, 5.0D, 65.0D, 5.0D)).stream()
                .map(Entity::m_6095_).toList();
        assertEquals(List.of(RoaringEntityRegistry.SHADOWED_ZOMBIE.get(), RoaringEntityRegistry.SHADED_CREEPER.get(),
                RoaringEntityRegistry.GLOAM.get(), RoaringEntityRegistry.KAIZO_KNIGHT.get()), hatched);
    }

    @Test
    void shadowedZombieCarriesABlackKnifeSparesShadowKinButNotSummonsAndHuntsThePlayer() {
        ShadowedZombieEntity zombie = spawn(RoaringEntityRegistry.SHADOWED_ZOMBIE.get(), 0.5D, 6.5D);
        assertEquals(new ResourceLocation("roaring", "black_knife_tool"), ForgeRegistries.ITEMS.getKey(zombie.m_6844_(EquipmentSlot.MAINHAND).m_41720_()));
        assertEquals(40.0F, zombie.m_21233_());
        // A single tick is enough for the zombie to target the player.
        host.command("/tick 1");
        assertSame(host.player, zombie.m_5448_());

        ShadeEntity shade = spawn(RoaringModEntities.SHADE.get(), 2.5D, 6.5D);
        // A Shade's 5-point hit costs the zombie nothing.
        assertEquals(0.0F, hit(zombie, shade, 5.0F));
        SummonedShadeEntity summoned = spawn(RoaringEntityRegistry.SUMMONED_SHADE.get(), -2.5D, 6.5D);
        summoned.setSummoner(host.player.m_20148_(), 1);
        // A summon is not shadow kin; its level-1 bonus adds 5% to what gets through the zombie's armour.
        assertEquals(TestHost.throughArmor(zombie, 5.0F) * 1.05F, hit(zombie, summoned, 5.0F), 1.0E-4F);

        // It keeps the player it locked on, flies to it and cuts it, and within its first 80 to 430
        // ticks throws an X Slash at it.
        float health = host.player.m_21223_();
        // Steps one tick at a time until an X Slash appears within 60 blocks, giving up after 440
        // ticks, just past the 430 the comment allows.
        List<XSlashProjectile> slashes = List.of();
        for (int i = 0; i < 440 && slashes.isEmpty(); i++) {
            host.tick(1);
            slashes = host.level.m_45976_(XSlashProjectile.class, zombie.m_20191_().m_82400_(60.0D));
        }
        // Exactly one slash, thrown by the zombie, which still targets the player, who has lost
        // health to it.
        assertEquals(1, slashes.size());
        assertSame(zombie, slashes.get(0).m_19749_());
        assertSame(host.player, zombie.m_5448_());
        assertTrue(host.player.m_21223_() < health);
    }

    /**
     * The Gloam starts 10 blocks away along z; after 45 ticks it targets the player, three prisms
     * lie within 20 blocks of it, and every one is moving toward smaller z, back toward the player
     * at 0.5.
     */
    @Test
    void gloamTakesThePlayerFiresThreePrismVolleysAtRangeAndStrikesUpClose() {
        GloamEntity gloam = spawn(RoaringEntityRegistry.GLOAM.get(), 0.5D, 10.5D);
        host.command("/tick 45");
        assertSame(host.player, gloam.m_5448_());
        List<PrismEntity> prisms = host.level.m_45976_(PrismEntity.class, gloam.m_20191_().m_82400_(20.0D));
        assertEquals(3, prisms.size());
        assertTrue(prisms.stream().allMatch(p -> p.m_20184_().f_82481_ < 0.0D));

        // Teleporting the Gloam to z 1.5, one block from the player, brings it close; a single
        // tick later the player must have lost health.
        host.command("/tp " + gloam.m_20148_() + " 0.5 64 1.5");
        float before = host.player.m_21223_();
        host.command("/tick 1");
        assertTrue(host.player.m_21223_() < before);
        assertFalse(gloam.m_6060_());
    }
}
