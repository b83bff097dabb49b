// Stand-in for Minecraft's ModelResourceLocation (not the real class): only the members this mod calls.
package net.minecraft.client.resources.model;

public class ModelResourceLocation {
}
