// Stand-in for EEEAB's Mobs' RenderRelicEarthshaker (not the real class): constructed by the mod for its entity renderers; draws nothing.
package com.eeeab.eeeabsmobs.client.render.entity;

import com.eeeab.eeeabsmobs.sever.entity.mob.relicron.EntityRelicEarthshaker;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class RenderRelicEarthshaker extends EntityRenderer<EntityRelicEarthshaker> {
    public RenderRelicEarthshaker(EntityRendererProvider.Context context) {
        super(context);
    }
}
