// Stand-in for Minecraft's Minecraft (not the real class): only the members this mod calls.
package net.minecraft.client;

public class Minecraft {
}
