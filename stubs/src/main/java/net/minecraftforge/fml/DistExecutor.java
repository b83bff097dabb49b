// Stand-in for Forge's DistExecutor (not the real class): only the members this mod calls.
package net.minecraftforge.fml;

public class DistExecutor {
}
