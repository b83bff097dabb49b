package com.example.chaotic_world_content.unstable;

import static com.example.chaotic_world_content.unstable.UnstableTestSupport.ZOMBIE;
import static com.example.chaotic_world_content.unstable.UnstableTestSupport.console;
import static com.example.chaotic_world_content.unstable.UnstableTestSupport.summonAt;
import static com.example.chaotic_world_content.unstable.UnstableTestSupport.wearBook;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The seven unstable spells cast from the console, each with its effect on the world; then their refusals and limits. */
class UnstableSpellsTest {
    private final Host host = TestHost.server();

    @BeforeEach
    void stage() {
        UnstableTestSupport.reset(host);
    }

    private ShadowedZombieEntity zombie(double x, double z) {
        return summonAt(host, ZOMBIE, ShadowedZombieEntity.class, x, 64.0D, z);
    }

    @Test
    void laserEx3BurnsTheTargetInSightEachCastTickAndHoldsTheView() {
        ShadowedZombieEntity target = zombie(0.5D, 3.5D);
        String out = console(() -> {
            host.command("/cast chaotic_spells:laser_ex3 3");
            host.command("/tick 30");
        });
        assertEquals(40.0F - 3 * TestHost.throughArmor(target, 8.0F), target.m_21223_(), 1.0E-4F); // 3 cast ticks x 8 (4 + 2 levels x 2)
        assertTrue(out.contains("PacketLaserLock (2 bytes) -> PLAYER"));
    }

    @Test
    void glitchProjectilesStrikeTheNearestEnemiesOnePerProjectile() {
        ShadowedZombieEntity first = zombie(3.5D, 0.5D);
        ShadowedZombieEntity second = zombie(0.5D, -5.5D);
        ShadowedZombieEntity third = zombie(-7.5D, 0.5D);
        ShadowedZombieEntity fourth = zombie(0.5D, 9.5D);
        host.command("/cast chaotic_spells:glitch_projectiles 1");
        // Level 1: 3 projectiles of 5 damage, nearest first.
        float hit = 40.0F - TestHost.throughArmor(first, 5.0F);
        assertEquals(List.of(hit, hit, hit, 40.0F),
                List.of(first.m_21223_(), second.m_21223_(), third.m_21223_(), fourth.m_21223_()));
    }

    @Test
    void fileCollectionMovesDroppedItemsAndExperienceInRangeOntoTheCasterWhoPicksThemUp() {
        // Broken blocks drop their items: one within the radius (12 at level 1), one beyond it. A zombie the player
        // kills 10 blocks away (beyond an orb's 8) leaves its 5 experience as orbs.
        for (String at : List.of("8 64 6", "20 64 0")) {
            host.command("/setblock " + at + " chaotic_spells:dark_grass_block");
            host.command("/break " + at);
        }
        host.command("/summon minecraft:zombie 0.5 64 10.5");
        host.command("/damage @e[type=minecraft:zombie] 100 minecraft:player_attack by @s");
        int experience = host.player.f_36079_;
        host.command("/cast chaotic_spells:file_collection 1");
        String out = console(() -> host.command("/tick 12"));
        assertTrue(out.contains("[pickup] Player picks up 1 item.chaotic_spells.dark_dirt"), out);
        assertEquals(experience + 5, host.player.f_36079_, out);
        assertTrue(host.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(DarkWorldRegistry.DARK_DIRT.get().m_5456_())));
        List<ItemEntity> left = host.level.m_45976_(ItemEntity.class, host.player.m_20191_().m_82400_(30.0D));
        assertEquals(List.of(20.5D), left.stream().map(ItemEntity::m_20185_).toList());
    }

    @Test
    void earthCorruptionDamagesEveryEnemyWithinItsRadius() {
        ShadowedZombieEntity inside = zombie(0.5D, -3.5D);
        ShadowedZombieEntity outside = zombie(6.5D, 0.5D);
        host.command("/cast chaotic_spells:earth_corruption 1"); // radius 4, 8 damage
        assertEquals(40.0F - TestHost.throughArmor(inside, 8.0F), inside.m_21223_(), 1.0E-4F);
        assertEquals(40.0F, outside.m_21223_());
    }

    @Test
    void unstableBlinkTeleportsAlongTheLookWithTheGlitchSound() {
        String out = console(() -> host.command("/cast chaotic_spells:unstable_blink 1"));
        assertEquals(12.5D, host.player.m_20189_(), 1.0E-6D); // 12 blocks at level 1
        assertTrue(out.contains("[sound] chaotic_spells:glitch_teleport at 0.5,64.0,12.5"));
        // Looking down at the floor, the feet land on it, not in the stone below.
        host.command("/tp 0.5 64 0.5 0 60");
        host.command("/cast chaotic_spells:unstable_blink 1");
        assertEquals(64.0D, host.player.m_20186_(), 1.0E-6D);
    }

    @Test
    void unstableBombardmentBurstsAroundTheAimedSpot() {
        // Every bomb bursts within 4 blocks of the aimed zombie: one of the five around it is always in its blast.
        List<ShadowedZombieEntity> around = List.of(zombie(0.5D, 10.5D), zombie(-1.5D, 8.5D), zombie(2.5D, 8.5D),
                zombie(-1.5D, 12.5D), zombie(2.5D, 12.5D));
        ShadowedZombieEntity aside = zombie(14.5D, 10.5D);
        host.command("/cast chaotic_spells:unstable_bombardment 1");
        assertTrue(around.stream().anyMatch(z -> z.m_21223_() == 40.0F - TestHost.throughArmor(z, 7.0F))); // 7 damage at level 1
        assertEquals(40.0F, aside.m_21223_());
    }

    @Test
    void multiTaskCastsTheRingSelectionUpToLevelPlusOne() {
        wearBook(host, "chaotic_spells:multi_task 2", "chaotic_spells:ice_shock 1", "chaotic_spells:earth_corruption 1",
                "chaotic_spells:unstable_blink 1", "chaotic_spells:file_collection 1");
        host.command("/give chaotic_spells:taskontrol_ring");
        TaskontrolRingItem.setSelectedSpells(host.player.m_21205_(), List.of("chaotic_spells:ice_shock", "chaotic_spells:earth_corruption",
                "chaotic_spells:unstable_blink", "chaotic_spells:file_collection"));
        host.command("/equip ring");
        ShadowedZombieEntity target = zombie(0.5D, 3.5D);
        ItemEntity file = new ItemEntity(host.level, 0.5D, 64.0D, 20.5D, new ItemStack(ShadowMagicRegistry.SCRIPT_FRAGMENT.get()));
        host.level.m_7967_(file);
        host.command("/cast chaotic_spells:multi_task 2");
        assertEquals(40.0F - TestHost.throughArmor(target, 8.0F * 1.2F), target.m_21223_(), 1.0E-4F); // earth corruption: 8 x 1.2 from the worn unstable book
        assertEquals(12.5D, host.player.m_20189_(), 1.0E-6D); // blink
        assertEquals(20.5D, file.m_20189_()); // fourth selection: over the limit of 3
        host.command("/tick 16");
        assertTrue(target.m_21525_()); // ice shock: its pre-cast step kept the target, and the freeze holds it
    }

    @Test
    void refusalsAndTheWallInTheWay() {
        // Laser EX3 needs a target in sight; Multi-Task needs a ring with a selection.
        assertTrue(console(() -> host.command("/cast chaotic_spells:laser_ex3 1")).contains("laser_ex3 level 1 refused"));
        host.command("/equip ring chaotic_spells:taskontrol_ring");
        assertTrue(console(() -> host.command("/cast chaotic_spells:multi_task 1")).contains("multi_task level 1 refused"));
        // The blink stops half a block short of a wall.
        host.level.m_7731_(new BlockPos(0, 65, 6), Blocks.f_50069_.m_49966_(), 3);
        host.command("/cast chaotic_spells:unstable_blink 1");
        host.level.m_7731_(new BlockPos(0, 65, 6), Blocks.f_50016_.m_49966_(), 3);
        assertEquals(5.5D, host.player.m_20189_(), 0.06D);
    }
}
