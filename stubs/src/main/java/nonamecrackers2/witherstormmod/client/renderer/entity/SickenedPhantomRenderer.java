// Stand-in for Wither Storm Mod's SickenedPhantomRenderer (not the real class): constructed by the mod for its entity renderers; draws nothing.
package nonamecrackers2.witherstormmod.client.renderer.entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import nonamecrackers2.witherstormmod.common.entity.SickenedPhantom;

public class SickenedPhantomRenderer extends EntityRenderer<SickenedPhantom> {
    public SickenedPhantomRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
