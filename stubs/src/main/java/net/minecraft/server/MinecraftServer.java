// Stand-in for Minecraft's MinecraftServer (not the real class): only the members this mod calls.
package net.minecraft.server;

public class MinecraftServer {
}
