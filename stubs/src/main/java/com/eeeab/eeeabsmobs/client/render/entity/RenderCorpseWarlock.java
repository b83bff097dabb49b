// Stand-in for EEEAB's Mobs' RenderCorpseWarlock (not the real class): constructed by the mod for its entity renderers; draws nothing.
package com.eeeab.eeeabsmobs.client.render.entity;

import com.eeeab.eeeabsmobs.sever.entity.mob.corpse.EntityCorpseWarlock;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class RenderCorpseWarlock extends EntityRenderer<EntityCorpseWarlock> {
    public RenderCorpseWarlock(EntityRendererProvider.Context context) {
        super(context);
    }
}
