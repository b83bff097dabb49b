// Stand-in for Minecraft's CubeListBuilder (not the real class): only the members this mod calls.
package net.minecraft.client.model.geom.builders;

public class CubeListBuilder {
}
