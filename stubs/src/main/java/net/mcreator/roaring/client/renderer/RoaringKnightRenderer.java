// Stand-in for Roaring's RoaringKnightRenderer (not the real class): constructed by the mod for its entity renderers; draws nothing.
package net.mcreator.roaring.client.renderer;

import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class RoaringKnightRenderer extends EntityRenderer<RoaringKnightEntity> {
    public RoaringKnightRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
