/*
 * Supplies the relicron armor stats through a single enum constant. Durability multiplies the
 * per-type DURABILITY table by a factor of 42. Defense comes from a per-type map copied into an
 * EnumMap, and the repair ingredient is wrapped in a LazyLoadedValue and read through it.
 */
package com.example.chaotic_world_content.relicron;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public enum RelicronArmorMaterial implements ArmorMaterial {

    /**
     * Defense is 6 for boots, 9 for leggings, 11 for the chestplate and 6 for the helmet.
     * Enchantment value is 20, toughness 4.0 and knockback resistance 0.10. The repair supplier
     * yields Ingredient.f_43901_.
     */
    INSTANCE(42, Map.of(
            ArmorItem.Type.BOOTS, 6,
            ArmorItem.Type.LEGGINGS, 9,
            ArmorItem.Type.CHESTPLATE, 11,
            ArmorItem.Type.HELMET, 6), 20, SoundEvents.f_11679_, 4.0F, 0.10F,
            () -> Ingredient.f_43901_);

    /**
     * Base durability per type, scaled by durabilityFactor. All four types have entries, so the
     * unboxing in m_266425_ never meets null.
     */
    private static final Map<ArmorItem.Type, Integer> DURABILITY = Map.of(
            ArmorItem.Type.BOOTS, 13,
            ArmorItem.Type.LEGGINGS, 15,
            ArmorItem.Type.CHESTPLATE, 16,
            ArmorItem.Type.HELMET, 11);

    private final int durabilityFactor;
    private final Map<ArmorItem.Type, Integer> defense;
    private final int enchantmentValue;
    private final SoundEvent equipSound;
    private final float toughness;
    private final float knockbackResistance;
    private final LazyLoadedValue<Ingredient> repairIngredient;

    RelicronArmorMaterial(int durabilityFactor, Map<ArmorItem.Type, Integer> defense, int enchantmentValue,
            SoundEvent equipSound, float toughness, float knockbackResistance,
            Supplier<Ingredient> repairIngredient) {
        this.durabilityFactor = durabilityFactor;
        // Copies the Map.of argument into an EnumMap keyed by armor type.
        this.defense = new EnumMap<>(defense);
        this.enchantmentValue = enchantmentValue;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        // The supplier is wrapped so that m_6230_ reads it through LazyLoadedValue instead of
        // calling it directly.
        this.repairIngredient = new LazyLoadedValue<>(repairIngredient);
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // For example, the chestplate gets 16 × 42 = 672 and the helmet 11 × 42 = 462.
        return DURABILITY.get(type) * durabilityFactor;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        // Every armor type has an entry in the map given to INSTANCE, so the unboxed result is
        // never null.
        return defense.get(type);
    }

    @Override
    public int m_6646_() {
        return enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return equipSound;
    }

    @Override
    public Ingredient m_6230_() {
        return repairIngredient.m_13971_();
    }

    @Override
    public String m_6082_() {
        // The material name is returned as a fixed string under the chaotic_spells namespace.
        return "chaotic_spells:relicron";
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockbackResistance;
    }
}
