// Stand-in for Forge's PathPackResources (not the real class): only the members this mod calls.
package net.minecraftforge.resource;

public class PathPackResources {
}
