/*
 * Returns constants from every ArmorMaterial method. Only m_7366_ varies with the piece type, and
 * its switch covers all four ArmorItem.Type values, so it needs no default branch.
 */
package com.example.chaotic_world_content.unstable.armor;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Single-instance material for the four Broken armor pieces. They are unbreakable, so the
 * durability and repair ingredient never come into play.
 */
public enum BrokenArmorMaterial implements ArmorMaterial {
    INSTANCE;

    @Override public int m_266425_(ArmorItem.Type type) { return 1560; }
    @Override public int m_7366_(ArmorItem.Type type) {
        // Chestplate 8, leggings 6, helmet and boots 3 each, so a full set adds up to 20.
        return switch (type) {
            case HELMET, BOOTS -> 3;
            case LEGGINGS -> 6;
            case CHESTPLATE -> 8;
        };
    }
    @Override public int m_6646_() { return 25; }
    @Override public SoundEvent m_7344_() { return SoundEvents.f_11679_; }
    @Override public Ingredient m_6230_() { return Ingredient.f_43901_; }
    @Override public String m_6082_() { return "chaotic_spells:broken"; }
    @Override public float m_6651_() { return 3.0F; }
    @Override public float m_6649_() { return 0.1F; }
}
