package com.example.chaotic_world_content.roaring;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Keeps roaring's shadow block unbreakable against explosions too. DarkStoneBreakableMixin makes
 * it unbreakable by hand and by pistons, but an explosion goes by blast resistance; without this,
 * one could blow holes in the dark world's shadow layer or in a ShadowTrapEvents trap, whose
 * saved block would then never be put back.
 */
public final class RoaringShadowBlockEvents {
    private static final ResourceLocation SHADOW_BLOCK = new ResourceLocation("roaring", "shadow_block");

    private RoaringShadowBlockEvents() {
    }

    @SubscribeEvent
    public static void onExplosion(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        if (level.m_5776_()) {
            return;
        }
        event.getAffectedBlocks().removeIf(pos -> SHADOW_BLOCK.equals(ForgeRegistries.BLOCKS.getKey(level.m_8055_(pos).m_60734_())));
    }
}
