// Stand-in for Minecraft's TextureTarget (not the real class): only the members this mod calls.
package com.mojang.blaze3d.pipeline;

public class TextureTarget {
}
