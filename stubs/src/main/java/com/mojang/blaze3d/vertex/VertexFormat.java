// Stand-in for Minecraft's VertexFormat (not the real class): only the members this mod calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public static class Mode {
    }
}
