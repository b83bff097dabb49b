// Stand-in for Roaring's ShadeRenderer (not the real class): constructed by the mod for its entity renderers; draws nothing.
package net.mcreator.roaring.client.renderer;

import net.mcreator.roaring.entity.ShadeEntity;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class ShadeRenderer extends EntityRenderer<ShadeEntity> {
    public ShadeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
