/*
 * Ties Roaring Knight bosses to nearby boss pedestals and reports their deaths back. When a
 * non-Kaizo knight joins a server level, it binds to the first waiting pedestal around it. When
 * any RoaringKnightEntity dies, notifyPedestal reads the pedestal position from the boss's
 * persistent data and tells that pedestal the boss was defeated. For non-Kaizo bosses it also
 * turns off the dark-world pedestal knight encounter.
 */
package com.example.chaotic_world_content.roaring;

import com.example.chaotic_world_content.darkworld.DarkWorldEvents;
import com.example.chaotic_world_content.darkworld.block.BossPedestalBlockEntity;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class BossPedestalEvents {
    private BossPedestalEvents() {
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)
                || !(event.getEntity() instanceof RoaringKnightEntity knight)
                || knight instanceof KaizoKnightEntity) {
            return;
        }

        BlockPos center = knight.m_20183_();
        // The scan covers a 5 by 5 area from three blocks below to one block above the knight's
        // position, 125 positions in all. With dy outermost starting at -3, lower layers are
        // checked first, and the method returns after the first bind, so at most one pedestal is
        // bound.
        for (int dy = -3; dy <= 1; dy++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (level.m_7702_(center.m_7918_(dx, dy, dz)) instanceof BossPedestalBlockEntity pedestal
                            && pedestal.isAwaitingRoaringBoss()) {
                        pedestal.bindBoss(knight);
                        return;
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof RoaringKnightEntity knight) {
            notifyPedestal(knight);
        }
    }

    public static void notifyPedestal(Entity boss) {
        if (!(boss.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        CompoundTagView tag = new CompoundTagView(boss);
        if (!tag.hasPedestal()) {
            return;
        }
        // Both hasPedestal and pedestalPos read the same persistent-data key, and m_122022_ turns
        // the stored long back into a BlockPos.
        BlockPos pedestalPos = BlockPos.m_122022_(tag.pedestalPos());
        if (level.m_7702_(pedestalPos) instanceof BossPedestalBlockEntity pedestal) {
            pedestal.bossDefeated(boss.m_20148_());
        }
        // This runs even when no pedestal block entity remains at the stored position, so a
        // non-Kaizo boss still clears the encounter flag.
        if (!(boss instanceof KaizoKnightEntity)) {
            DarkWorldEvents.setPedestalKnightEncounterActive(level, false);
        }
    }

    private record CompoundTagView(Entity entity) {
        boolean hasPedestal() {
            return entity.getPersistentData().m_128441_("BielGGBossPedestalPos");
        }

        long pedestalPos() {
            return entity.getPersistentData().m_128454_("BielGGBossPedestalPos");
        }
    }
}
