/*
 * Exposes setters for the color and light int fields of the renderer's chunk vertex class, so the
 * negative-light mixins can store a marked light value straight onto a vertex.
 */
package com.example.chaotic_world_content.mixin.client.embeddium;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

@Pseudo
@Mixin(
        targets = "me.jellysquid.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder$Vertex",
        remap = false
)
public interface EmbeddiumChunkVertexAccessor {
    @Accessor(value = "color", remap = false)
    void bielgg$setColor(int value);

    @Accessor(value = "light", remap = false)
    void bielgg$setLight(int value);
}
