// Stand-in for Forge's FMLPaths (not the real class): only the members this mod calls.
package net.minecraftforge.fml.loading;

public class FMLPaths {
}
