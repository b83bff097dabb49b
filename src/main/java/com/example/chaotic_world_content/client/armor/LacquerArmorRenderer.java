/*
 * Renders lacquer armor through GeckoLib's armor renderer, using a defaulted item model whose
 * resource paths derive from armor/lacquer_armor under chaotic_spells.
 */
package com.example.chaotic_world_content.client.armor;

import com.example.chaotic_world_content.roaring.armor.LacquerArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class LacquerArmorRenderer extends GeoArmorRenderer<LacquerArmorItem> {
    public LacquerArmorRenderer() {
        super(new DefaultedItemGeoModel<>(new ResourceLocation("chaotic_spells", "armor/lacquer_armor")));
    }
}
