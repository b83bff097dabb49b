// Stand-in for Minecraft's CreeperPowerLayer (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.CreeperModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.monster.Creeper;

public class CreeperPowerLayer extends RenderLayer<Creeper, CreeperModel<Creeper>> {
    public CreeperPowerLayer(RenderLayerParent<Creeper, CreeperModel<Creeper>> renderer, EntityModelSet models) {
        super(renderer);
    }
}
