/*
 * Tags every vertex of a block model with marker 1 in its light value when NegativeLightClient
 * says that block should be shifted. The head hook on renderModel sets a per-thread flag from the
 * render context. The writeGeometry redirect reads that flag on each light store. The return hook
 * clears the flag so later models on the same thread stay unmarked. The context's pos and state
 * are read by reflection, and the Method handles are cached in static fields after the first
 * lookup.
 */
package com.example.chaotic_world_content.mixin.client.embeddium;

import com.example.chaotic_world_content.client.darkworld.NegativeLightClient;

import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(
        targets = "me.jellysquid.mods.sodium.client.render.chunk.compile.pipeline.BlockRenderer",
        remap = false
)
public abstract class EmbeddiumNegativeLightBlockRendererMixin {
    /**
     * Kept per thread so each thread's renderModel call sets and reads its own flag; it starts
     * false so light stored outside a flagged model passes through unchanged.
     */
    private static final ThreadLocal<Boolean> BIELGG_NEGATIVE_BLOCK = ThreadLocal.withInitial(() -> false);

    /**
     * Volatile so a handle cached by one thread is visible to others; both are looked up on the
     * first context's class and reused for every later context.
     */
    private static volatile Method bielgg$positionMethod;
    private static volatile Method bielgg$stateMethod;

    @Inject(method = "renderModel", at = @At("HEAD"), remap = false)
    private void bielgg$beginNegativeBlock(@Coerce Object context, @Coerce Object buffers, CallbackInfo ci) {
        BIELGG_NEGATIVE_BLOCK.set(bielgg$shouldShift(context));
    }

    @Inject(method = "renderModel", at = @At("RETURN"), remap = false)
    private void bielgg$endNegativeBlock(@Coerce Object context, @Coerce Object buffers, CallbackInfo ci) {
        BIELGG_NEGATIVE_BLOCK.set(false);
    }

    /**
     * Takes the place of each store to the vertex light field in writeGeometry; for a flagged
     * block the bits are cleared and set to 1, so light 0x00F000F0 becomes 0x00F001F0, otherwise
     * light is stored as given.
     */
    @Redirect(
            method = "writeGeometry",
            at = @At(
                    value = "FIELD",
                    target = "Lme/jellysquid/mods/sodium/client/render/chunk/vertex/format/ChunkVertexEncoder$Vertex;light:I",
                    opcode = Opcodes.PUTFIELD
            ),
            remap = false
    )
    private void bielgg$markNegativeBlock(@Coerce Object vertex, int light) {
        // Bits 8-11 of the light value carry the marker read back by the patched vertex shader
        int markedLight = Boolean.TRUE.equals(BIELGG_NEGATIVE_BLOCK.get())
                ? (light & 0xFFFFF0FF) | (0x1 << 8)
                : light;
        ((EmbeddiumChunkVertexAccessor)vertex).bielgg$setLight(markedLight);
    }

    private static boolean bielgg$shouldShift(Object context) {
        try {
            Method positionMethod = bielgg$positionMethod;
            Method stateMethod = bielgg$stateMethod;
            // Checking both handles means a cache where only one field has been written yet
            // triggers a full lookup; two threads racing here just repeat the same lookup.
            if (positionMethod == null || stateMethod == null) {
                positionMethod = context.getClass().getMethod("pos");
                stateMethod = context.getClass().getMethod("state");
                bielgg$positionMethod = positionMethod;
                bielgg$stateMethod = stateMethod;
            }

            BlockPos position = (BlockPos)positionMethod.invoke(context);
            BlockState state = (BlockState)stateMethod.invoke(context);
            return NegativeLightClient.shouldShiftBlock(position, state);
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }
}
