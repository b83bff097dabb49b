// Stand-in for Forge's FMLJavaModLoadingContext (not the real class): only the members this mod calls.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
