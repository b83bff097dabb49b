/*
 * Replaces the second 1.0F float constant in the render method of Avaritia's BakedModelCosmic with
 * 0.48 when the model's mask texture is one of three "chaotic_spells" item masks. Every other mask
 * keeps the constant, and require = 0 lets the mixin do nothing if no such constant is found.
 */
package com.example.chaotic_world_content.mixin.avaritia;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(targets = "net.byAqua3.avaritia.geometry.BakedModelCosmic", remap = false)
public abstract class TransparentInfinityCosmosMixin {
    private static final Set<String> TRANSPARENT_MASKS = Set.of(
            "item/tome_of_infinity_mask",
            "item/scroll_infinity_mask",
            "item/infinity_orb_mask"
    );

    @Shadow
    @Final
    private ResourceLocation maskTexture;

    @ModifyConstant(method = "render", constant = @Constant(floatValue = 1.0F, ordinal = 1), require = 0)
    private float bielggSpells$makeInfinityCosmosTransparent(float originalOpacity) {
        // The path must equal a set entry exactly, so a mask stored in any other folder does not
        // match.
        if ("chaotic_spells".equals(maskTexture.m_135827_())
                && TRANSPARENT_MASKS.contains(maskTexture.m_135815_())) {
            return 0.48F;
        }
        return originalOpacity;
    }
}
