// Stand-in for Wither Storm Mod's SickenedPillagerRenderer (not the real class): constructed by the mod for its entity renderers; draws nothing.
package nonamecrackers2.witherstormmod.client.renderer.entity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import nonamecrackers2.witherstormmod.common.entity.SickenedPillager;

public class SickenedPillagerRenderer extends EntityRenderer<SickenedPillager> {
    public SickenedPillagerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
