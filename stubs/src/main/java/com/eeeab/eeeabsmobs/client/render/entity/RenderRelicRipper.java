// Stand-in for EEEAB's Mobs' RenderRelicRipper (not the real class): constructed by the mod for its entity renderers; draws nothing.
package com.eeeab.eeeabsmobs.client.render.entity;

import com.eeeab.eeeabsmobs.sever.entity.mob.relicron.EntityRelicRipper;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class RenderRelicRipper extends EntityRenderer<EntityRelicRipper> {
    public RenderRelicRipper(EntityRendererProvider.Context context) {
        super(context);
    }
}
