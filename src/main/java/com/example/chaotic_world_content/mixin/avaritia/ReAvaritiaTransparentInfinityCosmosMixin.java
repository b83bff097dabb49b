package com.example.chaotic_world_content.mixin.avaritia;

import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.ItemModelShaper;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Sets the cosmic opacity uniform before Avaritia draws the cosmic layer of
 * this mod's infinity item masks.
 */
@Pseudo
@Mixin(targets = "committee.nova.mods.avaritia.client.model.loader.CosmicBakeModel", remap = false)
public abstract class ReAvaritiaTransparentInfinityCosmosMixin {
    @Shadow
    @Final
    private List<ResourceLocation> maskSprite;

    @Inject(method = "renderItem",
            at = @At(value = "FIELD",
                    target = "Lcommittee/nova/mods/avaritia/client/shader/AvaritiaRenderTypes;COSMIC:Lnet/minecraft/client/renderer/RenderType;",
                    shift = At.Shift.BEFORE),
            require = 0)
    private void bielggSpells$makeCosmosTransparent(ItemStack stack, ItemDisplayContext displayContext,
                                                    PoseStack poseStack, MultiBufferSource buffers,
                                                    int packedLight, int packedOverlay,
                                                    ItemModelShaper itemModelShaper,
                                                    TextureManager textureManager,
                                                    CallbackInfo callbackInfo) {
        // Only masks whose m_135827_() is "chaotic_spells" and whose path ends with one of these
        // three suffixes count. An empty mask list leaves the opacity as it was.
        boolean addonMask = maskSprite.stream().anyMatch(id ->
                "chaotic_spells".equals(id.m_135827_()) && (
                        id.m_135815_().endsWith("tome_of_infinity_mask")
                                || id.m_135815_().endsWith("infinity_orb_mask")
                                || id.m_135815_().endsWith("scroll_infinity_mask")
                ));
        if (!addonMask) {
            return;
        }

        try {
            // The uniform is reached by reflection, so this class does not link against Avaritia's
            // shader class. Any lookup failure falls through to the catch.
            Class<?> shaders = Class.forName("committee.nova.mods.avaritia.client.shader.AvaritiaShaders");
            Object uniform = shaders.getField("cosmicOpacity").get(null);
            if (uniform instanceof Uniform cosmicOpacity) {
                // This only takes effect when the field holds a Uniform. A null or other value
                // changes nothing.
                cosmicOpacity.m_5985_(0.32F);
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // The Avaritia shader class or field may be unavailable; leave the opacity unchanged.
        }
    }
}
