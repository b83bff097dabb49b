/*
 * Single-constant tool tier that returns fixed values and repairs with the lacquer ingot.
 */
package com.example.chaotic_world_content.darkworld.item;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public enum LacquerToolTier implements Tier {
    INSTANCE;

    /**
     * LazyLoadedValue delays DarkWorldRegistry.LACQUER_INGOT.get() until the first m_6282_ call,
     * rather than running it when the enum constant is created.
     */
    private final LazyLoadedValue<Ingredient> repairIngredient = new LazyLoadedValue<>(() ->
        Ingredient.m_43929_((ItemLike) DarkWorldRegistry.LACQUER_INGOT.get())
    );

    @Override
    public int m_6609_() {
        return 560;
    }

    @Override
    public float m_6624_() {
        return 7.5F;
    }

    @Override
    public float m_6631_() {
        return 2.5F;
    }

    @Override
    public int m_6604_() {
        return 2;
    }

    @Override
    public int m_6601_() {
        return 18;
    }

    @Override
    public Ingredient m_6282_() {
        return repairIngredient.m_13971_();
    }

    @Override
    public TagKey<Block> getTag() {
        return BlockTags.f_144285_;
    }
}
