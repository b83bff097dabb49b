package com.example.chaotic_world_content.darkworld.item;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Fuel mined from darkest_coal_ore. Burns twice as long as coal (3200 ticks, 16 items).
 */
public final class DarkestCoalItem extends Item {
    private static final int BURN_TICKS = 3200;

    public DarkestCoalItem() {
        super(new Item.Properties());
    }

    @Override
    public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) {
        return BURN_TICKS;
    }
}
