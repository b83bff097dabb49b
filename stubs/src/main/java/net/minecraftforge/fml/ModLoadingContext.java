// Stand-in for Forge's ModLoadingContext (not the real class): only the members this mod calls.
package net.minecraftforge.fml;

public class ModLoadingContext {
}
