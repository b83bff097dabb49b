/*
 * GeckoLib armor renderer for relicron armor items. It loads the model, texture and animation from
 * GeckoLib's default item asset paths for armor/relicron_armor and adds an emissive glow layer on
 * top.
 */
package com.example.chaotic_world_content.client.relicron;

import com.example.chaotic_world_content.relicron.RelicronArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * GeckoLib armor renderer for the relicron set with an auto-glowing emissive layer.
 */
public final class RelicronArmorRenderer extends GeoArmorRenderer<RelicronArmorItem> {
    public RelicronArmorRenderer() {
        super(new DefaultedItemGeoModel(new ResourceLocation("chaotic_spells", "armor/relicron_armor")));
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }
}
