package com.example.chaotic_world_content.equipment;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Single-instance material that WhiteCloakItem builds its chestplate from. The layer texture comes
 * from WhiteCloakItem.getArmorTexture, so the name does not pick a texture.
 */
public enum WhiteCloakArmorMaterial implements ArmorMaterial {
    INSTANCE;

    @Override public int m_266425_(ArmorItem.Type type) { return 240; }
    /**
     * Only the chestplate type gets 2, the same armor the cloak gives from a curio slot.
     */
    @Override public int m_7366_(ArmorItem.Type type) { return type == ArmorItem.Type.CHESTPLATE ? 2 : 0; }
    @Override public int m_6646_() { return 15; }
    @Override public SoundEvent m_7344_() { return SoundEvents.f_11679_; }
    @Override public Ingredient m_6230_() { return Ingredient.f_43901_; }
    @Override public String m_6082_() { return "chaotic_spells:white_cloak"; }
    @Override public float m_6651_() { return 0.0F; }
    @Override public float m_6649_() { return 0.0F; }
}
