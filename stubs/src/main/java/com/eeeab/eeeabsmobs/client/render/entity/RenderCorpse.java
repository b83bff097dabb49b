// Stand-in for EEEAB's Mobs' RenderCorpse (not the real class): constructed by the mod for its entity renderers; draws nothing.
package com.eeeab.eeeabsmobs.client.render.entity;

import com.eeeab.eeeabsmobs.sever.entity.mob.corpse.EntityCorpse;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class RenderCorpse extends EntityRenderer<EntityCorpse> {
    public RenderCorpse(EntityRendererProvider.Context context) {
        super(context);
    }
}
