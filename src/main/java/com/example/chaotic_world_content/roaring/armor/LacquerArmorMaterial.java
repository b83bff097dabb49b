/*
 * Single-constant enum that supplies the lacquer armour's stats to the game through the
 * ArmorMaterial methods. Durability is a per-type multiplier times a durability factor, defence is
 * looked up per type in a map copied at construction, and the remaining getters return the fixed
 * enchantability, equip sound, toughness, knockback resistance and name. The repair ingredient is
 * resolved only on first request.
 */
package com.example.chaotic_world_content.roaring.armor;

import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.LazyLoadedValue;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Lacquer armour material.
 */
public enum LacquerArmorMaterial implements ArmorMaterial {
    /**
     * The repair ingredient is passed as a lambda, so DarkWorldRegistry.LACQUER_INGOT.get() is not
     * called while the enum constant is being created.
     */
    INSTANCE(28, Map.of(ArmorItem.Type.BOOTS, 5, ArmorItem.Type.LEGGINGS, 7, ArmorItem.Type.CHESTPLATE, 9, ArmorItem.Type.HELMET, 5), 15, SoundEvents.f_11677_, 2.5F, 0.1F, () -> Ingredient.m_43929_(DarkWorldRegistry.LACQUER_INGOT.get()));

    /**
     * Shared by all constants; it lists all four types, so the lookup in m_266425_ never finds a
     * missing key.
     */
    private static final Map<ArmorItem.Type, Integer> DURABILITY_MULTIPLIERS = Map.of(ArmorItem.Type.BOOTS, 13, ArmorItem.Type.LEGGINGS, 15, ArmorItem.Type.CHESTPLATE, 16, ArmorItem.Type.HELMET, 11);

    private final int durabilityFactor;
    private final Map<ArmorItem.Type, Integer> defense;
    private final int enchantmentValue;
    private final SoundEvent equipSound;
    private final float toughness;
    private final float knockbackResistance;
    private final LazyLoadedValue<Ingredient> repairIngredient;

    LacquerArmorMaterial(int durabilityFactor, Map<ArmorItem.Type, Integer> defense, int enchantmentValue, SoundEvent equipSound, float toughness, float knockbackResistance, Supplier<Ingredient> repairIngredient) {
        this.durabilityFactor = durabilityFactor;
        // Copied into an EnumMap keyed by the armour type enum.
        this.defense = new EnumMap<>(defense);
        this.enchantmentValue = enchantmentValue;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        // LazyLoadedValue runs the supplier on its first m_13971_ call and keeps that result for
        // later calls.
        this.repairIngredient = new LazyLoadedValue<>(repairIngredient);
    }

    public int m_266425_(ArmorItem.Type type) {
        // With the factor 28: helmet 11 × 28 = 308, chestplate 16 × 28 = 448, leggings 15 × 28 =
        // 420, boots 13 × 28 = 364.
        return DURABILITY_MULTIPLIERS.get(type) * this.durabilityFactor;
    }

    public int m_7366_(ArmorItem.Type type) {
        // The Integer is unboxed, which only works because all four types were given a defence
        // value.
        return this.defense.get(type);
    }

    public int m_6646_() {
        return this.enchantmentValue;
    }

    public SoundEvent m_7344_() {
        return this.equipSound;
    }

    public Ingredient m_6230_() {
        return this.repairIngredient.m_13971_();
    }

    public String m_6082_() {
        return "chaotic_spells:lacquer";
    }

    public float m_6651_() {
        return this.toughness;
    }

    public float m_6649_() {
        return this.knockbackResistance;
    }
}
