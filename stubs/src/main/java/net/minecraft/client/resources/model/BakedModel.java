// Stand-in for Minecraft's BakedModel (not the real class): only the members this mod calls.
package net.minecraft.client.resources.model;

public interface BakedModel {
}
