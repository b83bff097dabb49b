// Stand-in for LWJGL's GL30 (not the real class): only the members this mod calls.
package org.lwjgl.opengl;

public class GL30 {
    public static final int GL_READ_FRAMEBUFFER = 0x8CA8;
    public static final int GL_DRAW_FRAMEBUFFER = 0x8CA9;
    public static final int GL_READ_FRAMEBUFFER_BINDING = 0x8CAA;
    public static final int GL_DRAW_FRAMEBUFFER_BINDING = 0x8CA6;

    public static void glBindFramebuffer(int target, int framebuffer) {
    }

    public static void glBlitFramebuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0,
            int dstX1, int dstY1, int mask, int filter) {
    }
}
