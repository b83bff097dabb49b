// Stand-in for Minecraft's ModelPart (not the real class): only the members this mod calls.
package net.minecraft.client.model.geom;

public class ModelPart {
}
