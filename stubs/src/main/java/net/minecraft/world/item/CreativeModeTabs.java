// Stand-in for Minecraft's CreativeModeTabs (not the real class): only the members this mod calls (id carries the field name).
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> f_256731_ =
            ResourceKey.m_135785_(Registries.f_279569_, new ResourceLocation("minecraft", "f_256731_"));

    private CreativeModeTabs() {
    }
}
