/*
 * Builds the Great Board landmark at the world origin: a stepped pyramid with a checker-block top
 * and a pedestal, plus one tagged return fountain at a fixed spot beside it. ensure is the entry
 * point and does nothing until both positions are loaded. It rebuilds the pyramid when the saved
 * progress flag is unset or the pedestal block is missing, then checks the fountain on every call.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.darkworld.DarkWorldProgressData;
import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;

import java.util.Comparator;
import java.util.List;

import net.mcreator.roaring.entity.DarknessFountainEntity;
import net.mcreator.roaring.init.RoaringModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public final class GreatBoardLandmarkManager {
    public static final String RETURN_FOUNTAIN_TAG = "BielGGGreatBoardReturnFountain";
    public static final BlockPos PEDESTAL_POS = new BlockPos(0, 69, 0);
    public static final BlockPos RETURN_FOUNTAIN_POS = new BlockPos(11, 65, 0);
    private static final int PYRAMID_RADIUS = 7;

    private GreatBoardLandmarkManager() {
    }

    public static void ensure(ServerLevel level) {
        if (!level.m_46805_(PEDESTAL_POS) || !level.m_46805_(RETURN_FOUNTAIN_POS)) {
            return;
        }
        DarkWorldProgressData progress = DarkWorldProgressData.get(level);
        if (!progress.isBoardLandmarkGenerated()
                || !level.m_8055_(PEDESTAL_POS).m_60713_(DarkWorldRegistry.ROARING_PEDESTAL.get())) {
            placePyramid(level);
            progress.setBoardLandmarkGenerated();
        }
        ensureReturnFountain(level);
    }

    /**
     * With edge = max(|x|,|z|) and topY = 65 + (7 - edge) / 2, the centre column tops at 68, edge
     * 5 at 66, and the outer ring at 65. Dark stone fills below the top, and air clears everything
     * above it up to y 73. The pedestal is placed last, so the clearing does not erase it.
     */
    private static void placePyramid(ServerLevel level) {
        Block darkStoneBlock = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("roaring", "dark_stone"));
        // A vanilla block stands in when dark_stone is unregistered or resolves to air.
        BlockState darkStone = (darkStoneBlock == null || darkStoneBlock == Blocks.f_50016_ ? Blocks.f_152559_ : darkStoneBlock).m_49966_();
        BlockState checker = DarkWorldRegistry.CHECKER_BLOCK.get().m_49966_();

        int baseY = 65;
        for (int x = -PYRAMID_RADIUS; x <= PYRAMID_RADIUS; x++) {
            for (int z = -PYRAMID_RADIUS; z <= PYRAMID_RADIUS; z++) {
                int edge = Math.max(Math.abs(x), Math.abs(z));
                int topY = baseY + (PYRAMID_RADIUS - edge) / 2;
                for (int y = baseY; y < topY; y++) {
                    level.m_7731_(new BlockPos(x, y, z), darkStone, 3);
                }
                level.m_7731_(new BlockPos(x, topY, z), checker, 3);
                for (int y = topY + 1; y <= baseY + 8; y++) {
                    level.m_7731_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
        level.m_7731_(PEDESTAL_POS, DarkWorldRegistry.ROARING_PEDESTAL.get().m_49966_(), 3);
    }

    /**
     * The live fountain nearest the target inside the search box is kept, and every other one is
     * discarded. A new fountain is spawned only when none is found; if creating or spawning it
     * fails, the method returns and the next ensure call retries. The kept fountain is tagged,
     * fixed in place, healed, and snapped back if it drifted more than 0.1 blocks (squared 0.01).
     */
    private static void ensureReturnFountain(ServerLevel level) {
        Vec3 target = Vec3.m_82539_(RETURN_FOUNTAIN_POS);
        AABB search = new AABB(RETURN_FOUNTAIN_POS).m_82377_(4.0, 6.0, 4.0);
        List<DarknessFountainEntity> nearby = level.m_6443_(DarknessFountainEntity.class, search, Entity::m_6084_);
        DarknessFountainEntity fountain = nearby.stream()
                .min(Comparator.comparingDouble(entity -> entity.m_20238_(target)))
                .orElse(null);
        if (fountain == null) {
            fountain = (DarknessFountainEntity) ((EntityType<?>) RoaringModEntities.DARKNESS_FOUNTAIN.get()).m_20615_(level);
            if (fountain == null) {
                return;
            }
            fountain.m_7678_(target.f_82479_, target.f_82480_, target.f_82481_, 0.0F, 0.0F);
            if (!level.m_7967_(fountain)) {
                return;
            }
        }

        for (DarknessFountainEntity duplicate : nearby) {
            if (duplicate != fountain) {
                duplicate.m_146870_();
            }
        }

        fountain.getPersistentData().m_128379_(RETURN_FOUNTAIN_TAG, true);
        fountain.m_20331_(true);
        fountain.m_21557_(true);
        fountain.m_20242_(true);
        fountain.m_21530_();
        fountain.m_21153_(fountain.m_21233_());
        fountain.m_20256_(Vec3.f_82478_);
        if (fountain.m_20238_(target) > 0.01D) {
            fountain.m_7678_(target.f_82479_, target.f_82480_, target.f_82481_, 0.0F, 0.0F);
        }
    }
}
