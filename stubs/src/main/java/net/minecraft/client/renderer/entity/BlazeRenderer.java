// Stand-in for Minecraft's BlazeRenderer (not the real class): only the members this mod calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.BlazeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.world.entity.monster.Blaze;

public class BlazeRenderer extends LivingEntityRenderer<Blaze, BlazeModel<Blaze>> {
    public BlazeRenderer(EntityRendererProvider.Context context) {
        super(context, new BlazeModel<>(context.m_174023_(ModelLayers.f_171270_)), 0.5F);
    }
}
