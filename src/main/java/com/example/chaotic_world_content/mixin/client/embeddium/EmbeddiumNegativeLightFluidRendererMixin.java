/*
 * Marks fluid vertices so the patched terrain shader can recolor them, picking a marker code by
 * fluid type. The render head hook asks NegativeLightClient.shouldShiftBlock about the fluid at
 * that position and, if it is shifted, stores a code for water, lava or any other fluid in a
 * per-thread value. The writeQuad redirect folds that code into each light store, and the return
 * hook resets the value to none.
 */
package com.example.chaotic_world_content.mixin.client.embeddium;

import com.example.chaotic_world_content.client.darkworld.NegativeLightClient;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.material.FluidState;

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
        targets = "me.jellysquid.mods.sodium.client.render.chunk.compile.pipeline.FluidRenderer",
        remap = false
)
public abstract class EmbeddiumNegativeLightFluidRendererMixin {
    /**
     * Codes 2 to 4 match the water, lava and generic fluid constants in the injected fragment
     * shader, 1 is used by the block mixin, and 0 means leave the light untouched.
     */
    private static final int BIELGG_NONE = 0;

    private static final int BIELGG_WATER = 2;

    private static final int BIELGG_LAVA = 3;

    private static final int BIELGG_OTHER = 4;

    /**
     * Per thread, so concurrent render calls each see only the code set by their own head hook.
     */
    private static final ThreadLocal<Integer> BIELGG_FLUID_MARKER = ThreadLocal.withInitial(() -> BIELGG_NONE);

    @Inject(method = "render", at = @At("HEAD"), remap = false)
    private void bielgg$beginNegativeFluid(
            @Coerce Object world,
            FluidState fluidState,
            BlockPos position,
            BlockPos offset,
            @Coerce Object buffers,
            CallbackInfo ci
    ) {
        // Unshifted fluids get no code; among shifted ones the first matching tag test wins, and a
        // fluid matching neither tag falls back to code 4.
        if (!NegativeLightClient.shouldShiftBlock(position, fluidState.m_76188_())) {
            BIELGG_FLUID_MARKER.set(BIELGG_NONE);
        } else if (fluidState.m_205070_(FluidTags.f_13131_)) {
            BIELGG_FLUID_MARKER.set(BIELGG_WATER);
        } else if (fluidState.m_205070_(FluidTags.f_13132_)) {
            BIELGG_FLUID_MARKER.set(BIELGG_LAVA);
        } else {
            BIELGG_FLUID_MARKER.set(BIELGG_OTHER);
        }
    }

    @Inject(method = "render", at = @At("RETURN"), remap = false)
    private void bielgg$endNegativeFluid(
            @Coerce Object world,
            FluidState fluidState,
            BlockPos position,
            BlockPos offset,
            @Coerce Object buffers,
            CallbackInfo ci
    ) {
        BIELGG_FLUID_MARKER.set(BIELGG_NONE);
    }

    @Redirect(
            method = "writeQuad",
            at = @At(
                    value = "FIELD",
                    target = "Lme/jellysquid/mods/sodium/client/render/chunk/vertex/format/ChunkVertexEncoder$Vertex;light:I",
                    opcode = Opcodes.PUTFIELD
            ),
            remap = false
    )
    private void bielgg$markNegativeFluid(@Coerce Object vertex, int light) {
        // Bits 8-11 of the light value carry the fluid marker read back by the patched vertex shader
        int marker = BIELGG_FLUID_MARKER.get();
        // With code 3, light 0x00F000F0 becomes 0x00F003F0; every code set here fits in the four
        // cleared bits.
        int markedLight = marker == BIELGG_NONE
                ? light
                : (light & 0xFFFFF0FF) | (marker << 8);
        ((EmbeddiumChunkVertexAccessor)vertex).bielgg$setLight(markedLight);
    }
}
