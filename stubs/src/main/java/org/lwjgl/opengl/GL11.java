// Stand-in for LWJGL's GL11 (not the real class): only the members this mod calls.
package org.lwjgl.opengl;

public class GL11 {
}
