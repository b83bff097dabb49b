/*
 * Ties sapling growth to one configured-feature key; which feature and settings that key holds is
 * decided by registry data, not here.
 */
package com.example.chaotic_world_content.darkworld.world;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

/**
 * Saplings of this tree grow the configured feature registered under chaotic_spells:scarlet_tree.
 */
public class ScarletTreeGrower extends AbstractTreeGrower {
    public static final ResourceKey<ConfiguredFeature<?, ?>> SCARLET_TREE = ResourceKey.m_135785_(
            Registries.f_256911_,
            new ResourceLocation("chaotic_spells", "scarlet_tree")
    );

    @Nullable
    @Override
    protected ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean hasFlowers) {
        // Returns the same key for any random value and either hasFlowers value, so it never
        // returns null.
        return SCARLET_TREE;
    }
}
