package com.example.chaotic_world_content.mixin.minecraft;

import com.example.chaotic_world_content.config.ExperienceModeStore;

import java.util.List;
import java.util.Map;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.FallbackResourceManager;
import net.minecraft.server.packs.resources.MultiPackResourceManager;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MultiPackResourceManager.class)
public abstract class PatchOnlyResourceManagerMixin {
    @Shadow
    @Final
    private Map<String, FallbackResourceManager> f_203794_;

    @Inject(
            method = "<init>",
            at = @At("TAIL")
    )
    private void bielggSpells$hideOwnNamespaceInPatchOnly(PackType packType, List<PackResources> packs, CallbackInfo callback) {
        // This runs after construction for both pack types, so in PATCHES_ONLY mode nothing in the
        // "chaotic_spells" namespace can be looked up. Other modes keep the namespace.
        if (ExperienceModeStore.getMode() == ExperienceModeStore.ExperienceMode.PATCHES_ONLY) {
            f_203794_.remove("chaotic_spells");
        }
    }
}
