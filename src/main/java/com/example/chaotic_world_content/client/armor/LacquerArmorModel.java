package com.example.chaotic_world_content.client.armor;

import com.example.chaotic_world_content.roaring.armor.LacquerArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * A defaulted model: its resource paths derive from armor/lacquer_armor under chaotic_spells.
 */
public class LacquerArmorModel extends DefaultedItemGeoModel<LacquerArmorItem> {
    public LacquerArmorModel() {
        super(new ResourceLocation("chaotic_spells", "armor/lacquer_armor"));
    }
}
