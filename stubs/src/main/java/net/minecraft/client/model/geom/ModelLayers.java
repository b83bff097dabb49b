// Stand-in for Minecraft's ModelLayers (not the real class): only the members this mod calls.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft registers each layer into a set and throws on a duplicate, while here they are simply
 * constructed.
 */
public class ModelLayers {
    public static final ModelLayerLocation f_171270_ = new ModelLayerLocation(new ResourceLocation("minecraft", "blaze"), "main");
    public static final ModelLayerLocation f_171162_ = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");
    public static final ModelLayerLocation f_171164_ = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "inner_armor");
    public static final ModelLayerLocation f_171165_ = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "outer_armor");
    public static final ModelLayerLocation f_171285_ = new ModelLayerLocation(new ResourceLocation("minecraft", "creeper"), "main");
}
