// Stand-in for Minecraft's Util (not the real class): only the members this mod calls.
package net.minecraft;

public class Util {
}
