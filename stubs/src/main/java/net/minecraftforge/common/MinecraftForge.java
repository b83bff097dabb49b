// Stand-in for Forge's MinecraftForge (not the real class): only the members this mod calls.
package net.minecraftforge.common;

public class MinecraftForge {
}
