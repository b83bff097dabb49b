// Stand-in for Forge's Dist (not the real class): only the members this mod calls.
package net.minecraftforge.api.distmarker;

public class Dist {
}
