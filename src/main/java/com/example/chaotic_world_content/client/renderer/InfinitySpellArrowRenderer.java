/*
 * Renders the spell arrow entity through the vanilla arrow renderer, changing only the texture it
 * returns, which is the built-in spectral arrow texture.
 */
package com.example.chaotic_world_content.client.renderer;

import com.example.chaotic_world_content.infinity.InfinitySpellArrow;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** Renders the spell arrow with the vanilla spectral arrow texture. */
public final class InfinitySpellArrowRenderer extends ArrowRenderer<InfinitySpellArrow> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft",
            "textures/entity/projectiles/spectral_arrow.png");

    public InfinitySpellArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Every arrow instance gets this same texture, whatever its state.
     */
    @Override public ResourceLocation m_5478_(InfinitySpellArrow entity) { return TEXTURE; }
}
