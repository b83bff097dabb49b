// Stand-in for Roaring's ShadeRenderer (not the real class): only the members this mod calls.
package net.mcreator.roaring.client.renderer;

public class ShadeRenderer {
}
