// Stand-in for EEEAB's Mobs' RenderRelicObserver (not the real class): constructed by the mod for its entity renderers; draws nothing.
package com.eeeab.eeeabsmobs.client.render.entity;

import com.eeeab.eeeabsmobs.sever.entity.mob.relicron.EntityRelicObserver;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class RenderRelicObserver extends EntityRenderer<EntityRelicObserver> {
    public RenderRelicObserver(EntityRendererProvider.Context context) {
        super(context);
    }
}
