/*
 * Overrides three per-state queries of BlockStateBase for two roaring blocks, finding the block
 * each time by its key in the Forge block registry. The shadow block gets -1 from m_60800_, 0 from
 * m_60625_ and PushReaction.BLOCK from m_60811_. Dark stone gets 1.5 from m_60800_ and a value
 * from m_60625_ that depends on the held tool. For every other block, each hook returns without
 * setting a value, so the original method runs.
 */
package com.example.chaotic_world_content.mixin.minecraft;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class DarkStoneBreakableMixin {
    private static final ResourceLocation DARK_STONE_ID = new ResourceLocation("roaring", "dark_stone");
    private static final ResourceLocation SHADOW_BLOCK_ID = new ResourceLocation("roaring", "shadow_block");

    @Inject(
            method = "m_60800_",
            at = @At("HEAD"),
            cancellable = true
    )
    private void bielggSpells$giveDarkStoneNormalHardness(BlockGetter level, BlockPos pos, CallbackInfoReturnable<Float> cir) {
        // The mixin class is unrelated to BlockState at compile time, so the cast goes through
        // Object; at runtime this is the state instance the hook was woven into.
        BlockState state = (BlockState) (Object) this;
        // A block with no registry key yields null, and equals(null) is false for both constants,
        // so such blocks fall through to the original code.
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (SHADOW_BLOCK_ID.equals(id)) {
            cir.setReturnValue(-1.0f);
        } else if (DARK_STONE_ID.equals(id)) {
            // This 1.5 is the same figure the dark stone branch of the other hook divides by.
            cir.setReturnValue(1.5f);
        }
    }

    @Inject(
            method = "m_60625_",
            at = @At("HEAD"),
            cancellable = true
    )
    private void bielggSpells$makeDarkStoneBreakable(Player player, BlockGetter level, BlockPos pos, CallbackInfoReturnable<Float> cir) {
        BlockState state = (BlockState) (Object) this;
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (SHADOW_BLOCK_ID.equals(id)) {
            // The shadow block short-circuits before any tool check, and the early return keeps it
            // out of the dark stone branch.
            cir.setReturnValue(0.0f);
            return;
        }
        if (!DARK_STONE_ID.equals(id)) {
            return;
        }

        // Hardness 1.5; the divisor depends on whether the held tool can mine it as a pickaxe
        boolean pickaxe = player.m_21205_().canPerformAction(ToolActions.PICKAXE_DIG);
        // Example: if player.m_36281_(state) returns 8, a pickaxe-capable tool gives 8 / 1.5 / 30
        // ≈ 0.178, and anything else gives 8 / 1.5 / 100 ≈ 0.053.
        float divisor = pickaxe ? 30.0f : 100.0f;
        cir.setReturnValue(player.m_36281_(state) / 1.5f / divisor);
    }

    @Inject(
            method = "m_60811_",
            at = @At("HEAD"),
            cancellable = true
    )
    private void bielggSpells$preventShadowBlockPistonMovement(CallbackInfoReturnable<PushReaction> cir) {
        BlockState state = (BlockState) (Object) this;
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (SHADOW_BLOCK_ID.equals(id)) {
            // Only the shadow block is overridden here; dark stone keeps whatever the original
            // method returns.
            cir.setReturnValue(PushReaction.BLOCK);
        }
    }
}
