// Stand-in for Minecraft's FluidTags (not the real class): only the members this mod calls (ids carry the field names).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    private static final ResourceKey<Registry<Fluid>> FLUIDS = ResourceKey.m_135788_(new ResourceLocation("minecraft", "fluid"));
    public static final TagKey<Fluid> f_13131_ = TagKey.m_203882_(FLUIDS, new ResourceLocation("minecraft", "f_13131_"));
    public static final TagKey<Fluid> f_13132_ = TagKey.m_203882_(FLUIDS, new ResourceLocation("minecraft", "f_13132_"));

    private FluidTags() {
    }
}
