/*
 * GeckoLib item renderer for the tome. It uses the default item asset paths for tome_of_relics and
 * a glow layer whose render type is overridden to draw from a fixed glow mask texture.
 */
package com.example.chaotic_world_content.client.relicron;

import com.example.chaotic_world_content.relicron.TomeOfRelicsItem;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * GeckoLib item renderer for the tome whose glow layer uses a dedicated glow mask texture.
 */
public final class TomeOfRelicsRenderer extends GeoItemRenderer<TomeOfRelicsItem> {
    private static final ResourceLocation GLOW_MASK = new ResourceLocation("chaotic_spells",
            "textures/item/tome_of_relics_glowmask.png");

    public TomeOfRelicsRenderer() {
        super(new DefaultedItemGeoModel(new ResourceLocation("chaotic_spells", "tome_of_relics")));
        addRenderLayer(new AutoGlowingGeoLayer<TomeOfRelicsItem>(this) {
            @Override
            protected RenderType getRenderType(TomeOfRelicsItem animatable) {
                // Every tome draws its glow from this one texture, whatever animatable is passed
                // in.
                return RenderType.m_110488_(GLOW_MASK);
            }
        });
    }
}
