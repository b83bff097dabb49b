// Stand-in for Minecraft's ItemModelShaper (not the real class): only the members this mod calls.
package net.minecraft.client.renderer;

public class ItemModelShaper {
}
