// Stand-in for Minecraft's MultiBufferSource (not the real class): only the members this mod calls.
package net.minecraft.client.renderer;

public class MultiBufferSource {
    public static class BufferSource {
    }
}
