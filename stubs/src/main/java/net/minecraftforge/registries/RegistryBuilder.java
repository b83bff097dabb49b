// Stand-in for Forge's RegistryBuilder (not the real class): settings for a new registry.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public class RegistryBuilder<T> {
    private ResourceLocation name;
    private ResourceLocation defaultKey;

    public RegistryBuilder<T> setDefaultKey(ResourceLocation key) {
        this.defaultKey = key;
        return this;
    }

    public ResourceLocation getName() {
        return name;
    }

    public ResourceLocation getDefault() {
        return defaultKey;
    }
}
