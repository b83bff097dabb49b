package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.worldgen.FrozenVillageMarkerEntity;
import com.example.chaotic_world_content.worldgen.FrozenVillageSavedData;
import com.mojang.datafixers.util.Either;
import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pools.SinglePoolElement;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import org.junit.jupiter.api.Test;
import standin.Host;

/**
 * Frozen zombie villages: a zombie village's chunk loads, the village is frozen column by column, its chests get frost
 * loot, zombies go, statues appear, and the marker's storm freezes players away from heat.
 */
class FrozenVillageTest {
    /**
     * Both tests act through this host's level, player and command line.
     */
    private final Host host = TestHost.server();
    /**
     * The empty anonymous subclass is only an identity: the same object is the registry entry and
     * the key of the chunk's structure-start map.
     */
    private final Structure village = new Structure(new Structure.StructureSettings()) {
    };

    /** A vanilla village structure start in the given chunk, built from one piece of the given template. */
    private LevelChunk villageChunk(int chunkX, int chunkZ, String template, BoundingBox box) {
        var structures = host.level.m_9598_().m_175515_(Registries.f_256944_);
        // Only registers when the registry has no key for this object yet, so the repeated
        // villageChunk calls in one test register it once.
        if (structures.m_7981_(village) == null) {
            structures.register(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("minecraft", "village_plains")), village);
        }
        // Each call makes a new chunk object, so the repeated loads of (1, 1) share only their
        // position; what carries over between them is kept per position, as the checked flag
        // asserted below shows.
        LevelChunk chunk = new LevelChunk(host.level, new ChunkPos(chunkX, chunkZ));
        // The template path is the only difference between the plain and zombie cases; the same
        // box bounds both the piece and the start.
        chunk.m_6633_().put(village, new StructureStart(List.of(new PoolElementStructurePiece(
                new SinglePoolElement(Either.left(new ResourceLocation("minecraft", template))), box)), box));
        return chunk;
    }

    private void load(LevelChunk chunk) {
        // The third argument of Forge's ChunkEvent.Load marks the chunk as newly generated.
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, host.level, true));
        // The tick after the post lets the level take in anything the handler added before the
        // caller counts markers.
        host.tick(1);
    }

    private List<FrozenVillageMarkerEntity> markers() {
        // The 60-block growth around (20, 64, 20) takes in the whole village box, which lies from
        // 18 to 23 inside chunk (1, 1), blocks 16 to 31.
        return host.level.m_45976_(FrozenVillageMarkerEntity.class, new AABB(new BlockPos(20, 64, 20)).m_82400_(60.0D));
    }

    @Test
    void aZombieVillageThatWinsItsRollIsFrozenLootedClearedOfZombiesAndPeopledWithStatues() {
        // Lays one block at y 63 across x and z from -10 to 50, under both chunks (0, 0) and (1,
        // 1) and the box.
        for (int x = -10; x <= 50; x++) {
            for (int z = -10; z <= 50; z++) {
                host.level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50069_.m_49966_(), 2);
            }
        }
        BlockPos water = new BlockPos(19, 64, 19);
        BlockPos chest = new BlockPos(22, 64, 22);
        host.level.m_7731_(water, Blocks.f_49990_.m_49966_(), 2);
        host.level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 2);
        host.command("/summon minecraft:zombie 21 64 21");
        Zombie zombie = host.level.m_45976_(Zombie.class, new AABB(new BlockPos(21, 64, 21))).get(0);
        // Spans x and z 18 to 23 and y 63 to 68, so the water at (19, 64, 19), the zombie at (21,
        // 64, 21) and the chest at (22, 64, 22) all lie inside it.
        BoundingBox box = new BoundingBox(18, 63, 18, 23, 68, 23);

        // A plain village is left alone; a zombie village in a chunk that loses the 35% roll is only marked checked.
        load(villageChunk(1, 1, "village/plains/houses/plains_small_house_1", box));
        assertTrue(markers().isEmpty());
        load(villageChunk(0, 0, "village/plains/zombie/houses/plains_small_house_1", box));
        assertTrue(markers().isEmpty());
        // A lost roll still leaves the position recorded as checked.
        assertTrue(FrozenVillageSavedData.get(host.level).isChecked(new ChunkPos(0, 0).m_45588_()));
        // Chunk (1, 1) wins its roll.
        load(villageChunk(1, 1, "village/plains/zombie/houses/plains_small_house_1", box));
        // The plain-village load of this same position earlier did not stop this roll.
        assertEquals(1, markers().size());

        // Forty ticks give the freeze time to reach every column of the box before its results are
        // checked.
        host.tick(40);
        assertEquals(Blocks.f_50126_, host.level.m_8055_(water).m_60734_());
        RandomizableContainerBlockEntity container = (RandomizableContainerBlockEntity) host.level.m_7702_(chest);
        // The chest counts as looted when at least one of its slots is not empty.
        assertTrue(IntStream.range(0, container.m_6643_()).anyMatch(slot -> !container.m_8020_(slot).m_41619_()), "the chest got no frost loot");
        assertTrue(zombie.m_213877_());
        List<FrozenHumanoid> statues = host.level.m_6443_(FrozenHumanoid.class, new AABB(new BlockPos(20, 64, 20)).m_82400_(60.0D),
                statue -> statue.getPersistentData().m_128471_("ExampleModFrozenVillageStatue"));
        // Among the tagged statues exactly one carries the golem kind.
        assertEquals(1, statues.stream().filter(s -> "golem".equals(s.getPersistentData().m_128461_("ExampleModFrozenVillageStatueKind"))).count());
        // One small house box still yields more than ten statues, so statues are not limited to
        // one per villager found.
        assertTrue(statues.size() > 10, statues.size() + " statues");
        assertTrue(FrozenVillageSavedData.get(host.level).isChecked(new ChunkPos(1, 1).m_45588_()));
        // Loading the chunk again starts no second storm.
        load(villageChunk(1, 1, "village/plains/zombie/houses/plains_small_house_1", box));
        // The position is already checked, so the second win-case load adds no marker.
        assertEquals(1, markers().size());
    }

    private double speed() {
        String line = TestHost.printed(host, "/attribute @s minecraft:generic.movement_speed get", "attribute").get(0);
        // The value is the last space-separated token of the first printed attribute line.
        return Double.parseDouble(line.substring(line.lastIndexOf(' ') + 1));
    }

    @Test
    void theMarkersStormFreezesPlayersUnlessHeatIsNear() {
        // At (100, 64, 100) the player and the marker are more than 60 blocks from (20, 64, 20).
        host.command("/tp 100.5 64 100.5");
        host.command("/summon chaotic_spells:frozen_village_marker 100 64 100");
        host.player.m_146917_(0);
        host.tick(10);
        // The storm adds 3 a tick; the game's thawing takes 2 back.
        int frozen = host.player.m_146888_();
        // Net gain is 3 minus 2, one tick each tick, so 10 ticks give about 10; the bound of 9
        // leaves a tick of slack.
        assertTrue(frozen >= 9, "frozen ticks " + frozen);
        // The game's powder-snow slowdown takes the frozen share off the player's walking speed of 0.1.
        assertTrue(speed() < 0.1D, "speed " + speed());
        // An unlit campfire gives no heat; a lit one does.
        host.command("/setblock 102 64 100 minecraft:campfire[lit=false]");
        host.tick(20);
        // Beside the unlit campfire the count keeps rising past its earlier value.
        assertTrue(host.player.m_146888_() > frozen, "frozen ticks " + host.player.m_146888_());
        host.command("/setblock 102 64 100 minecraft:campfire[lit=true]");
        host.tick(20);
        // The lit campfire, about 1.5 blocks from the player, brings the count back to 0 within 20
        // ticks, and the full 0.1 speed returns.
        assertEquals(0, host.player.m_146888_());
        assertEquals(0.1D, speed());
        // Removes the campfire and returns the player to (0.5, 64, 0.5), out of the marker's
        // reach.
        host.command("/setblock 102 64 100 minecraft:air");
        host.command("/tp 0.5 64 0.5");
    }
}
