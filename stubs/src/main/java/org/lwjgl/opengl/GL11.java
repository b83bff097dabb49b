// Stand-in for LWJGL's GL11 (not the real class): only the members this mod calls.
package org.lwjgl.opengl;

public class GL11 {
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;
    public static final int GL_LINEAR = 0x2601;

    public static int glGetInteger(int name) {
        return 0;
    }
}
