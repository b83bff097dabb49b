/*
 * A single-constant armor material used by NeoBodyItem, which always passes Type.CHESTPLATE, so of
 * the per-type methods only the chestplate values take effect.
 */
package com.example.chaotic_world_content.spamton;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public enum NeoBodyArmorMaterial implements ArmorMaterial {
    INSTANCE;

    @Override public int m_266425_(ArmorItem.Type type) { return 1560; }
    /**
     * Only the chestplate type gets 15; every other type gets 0.
     */
    @Override public int m_7366_(ArmorItem.Type type) { return type == ArmorItem.Type.CHESTPLATE ? 15 : 0; }
    @Override public int m_6646_() { return 28; }
    @Override public SoundEvent m_7344_() { return SoundEvents.f_11679_; }
    @Override public Ingredient m_6230_() { return Ingredient.f_43901_; }
    @Override public String m_6082_() { return "chaotic_spells:neo_body"; }
    @Override public float m_6651_() { return 5.0F; }
    @Override public float m_6649_() { return 0.15F; }
}
