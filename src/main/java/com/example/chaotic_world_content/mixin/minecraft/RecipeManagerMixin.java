/*
 * Removes the roaring shadow_block_recipe entry from the JSON map handed to RecipeManager.m_5787_
 * before that method's own code sees it. Nothing the method builds from the map can then contain
 * that recipe. There is no mode check, so this happens on every call.
 */
package com.example.chaotic_world_content.mixin.minecraft;

import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RecipeManager.class)
public abstract class RecipeManagerMixin {
    private static final ResourceLocation ROARING_SHADOW_BLOCK_RECIPE =
            new ResourceLocation("roaring", "shadow_block_recipe");

    @Inject(
            method = "m_5787_",
            at = @At("HEAD")
    )
    private void bielggSpells$removeShadowBlockRecipe(
            Map<ResourceLocation, JsonElement> recipes,
            ResourceManager resourceManager,
            ProfilerFiller profiler,
            CallbackInfo callback
    ) {
        // Map.remove leaves the map unchanged when the key is absent, so nothing fails if no such
        // recipe was loaded; the injection must stay at HEAD for the removal to take effect.
        recipes.remove(ROARING_SHADOW_BLOCK_RECIPE);
    }
}
