// Stand-in for EEEAB's Mobs' RenderCorpseVillager (not the real class): constructed by the mod for its entity renderers; draws nothing.
package com.eeeab.eeeabsmobs.client.render.entity;

import com.eeeab.eeeabsmobs.sever.entity.mob.corpse.EntityCorpseVillager;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class RenderCorpseVillager extends EntityRenderer<EntityCorpseVillager> {
    public RenderCorpseVillager(EntityRendererProvider.Context context) {
        super(context);
    }
}
