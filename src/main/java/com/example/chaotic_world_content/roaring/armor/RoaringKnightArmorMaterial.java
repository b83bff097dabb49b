/*
 * Supplies the fixed stats that ArmorItem reads for each Roaring Knight piece: durability,
 * defense, toughness, knockback resistance, enchantability, equip sound and material name. Every
 * value is a constant, and the per-piece values come from two maps that cover all four
 * ArmorItem.Type values.
 */
package com.example.chaotic_world_content.roaring.armor;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Single-instance armor material for the Roaring Knight pieces: half of the Kaizo Knight values.
 */
public enum RoaringKnightArmorMaterial implements ArmorMaterial {
    INSTANCE;

    /**
     * Multiplied by 40 in m_266425_, so boots come to 520, leggings 600, chestplate 640 and helmet
     * 440.
     */
    private static final Map<ArmorItem.Type, Integer> DURABILITY_MULTIPLIERS = Map.of(
            ArmorItem.Type.BOOTS, 13,
            ArmorItem.Type.LEGGINGS, 15,
            ArmorItem.Type.CHESTPLATE, 16,
            ArmorItem.Type.HELMET, 11
    );

    /**
     * Defense per piece, 32 points across the full set.
     */
    private final Map<ArmorItem.Type, Integer> defense = new EnumMap<>(Map.of(
            ArmorItem.Type.BOOTS, 6,
            ArmorItem.Type.LEGGINGS, 9,
            ArmorItem.Type.CHESTPLATE, 11,
            ArmorItem.Type.HELMET, 6
    ));
    // The pieces are unbreakable, so nothing repairs them.
    private final LazyLoadedValue<Ingredient> repairIngredient = new LazyLoadedValue<>(() -> Ingredient.f_43901_);

    @Override
    public int m_266425_(ArmorItem.Type type) {
        return DURABILITY_MULTIPLIERS.get(type) * 40;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return defense.get(type);
    }

    @Override
    public int m_6646_() {
        return 18;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11679_;
    }

    @Override
    public Ingredient m_6230_() {
        return repairIngredient.m_13971_();
    }

    @Override
    public String m_6082_() {
        return "chaotic_spells:roaring_knight";
    }

    @Override
    public float m_6651_() {
        // Toughness and knockback resistance apply per piece, so four pieces give 16 toughness and
        // 0.6 knockback resistance.
        return 4.0f;
    }

    @Override
    public float m_6649_() {
        return 0.15f;
    }
}
