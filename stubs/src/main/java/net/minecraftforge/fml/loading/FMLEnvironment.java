// Stand-in for Forge's FMLEnvironment (not the real class): only the members this mod calls.
package net.minecraftforge.fml.loading;

public class FMLEnvironment {
}
