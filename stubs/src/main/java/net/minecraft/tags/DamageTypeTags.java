// Stand-in for Minecraft's DamageTypeTags (not the real class): only the members this mod calls (id carries the field name).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268524_ =
            TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", "f_268524_"));

    private DamageTypeTags() {
    }
}
