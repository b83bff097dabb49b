// Stand-in for Minecraft's Tesselator (not the real class): only the members this mod calls.
package com.mojang.blaze3d.vertex;

public class Tesselator {
}
