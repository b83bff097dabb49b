// Stand-in for EEEAB's Mobs' RenderAbsImmortalSkeleton (not the real class): constructed by the mod for its entity renderers; draws nothing.
package com.eeeab.eeeabsmobs.client.render.entity;

import com.eeeab.eeeabsmobs.sever.entity.mob.immortal.EntityAbsImmortalSkeleton;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class RenderAbsImmortalSkeleton extends EntityRenderer<EntityAbsImmortalSkeleton> {
    public RenderAbsImmortalSkeleton(EntityRendererProvider.Context context) {
        super(context);
    }
}
