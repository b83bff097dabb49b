// Stand-in for Minecraft's BufferBuilder (not the real class): only the members this mod calls.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private int vertexCount;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        vertexCount = 0;
    }

    public RenderedBuffer m_231175_() {
        RenderedBuffer buffer = new RenderedBuffer(vertexCount);
        vertexCount = 0;
        return buffer;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    @Override
    public void m_5752_() {
        vertexCount++;
    }

    /** The host's view (not a Minecraft member): vertices ended since the last begin or end of this buffer. */
    public int vertexCount() {
        return vertexCount;
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
    }

    @Override
    public void m_141991_() {
    }

    public static final class RenderedBuffer {
        private final int vertexCount;

        RenderedBuffer(int vertexCount) {
            this.vertexCount = vertexCount;
        }
    }
}
