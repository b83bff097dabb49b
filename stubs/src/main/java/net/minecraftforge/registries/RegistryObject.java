// Stand-in for Forge's RegistryObject (not the real class): a named entry, filled when its registry's RegisterEvent fires.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Objects;
import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private ResourceKey<T> key;
    private T value;

    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    @Override
    public T get() {
        return Objects.requireNonNull(value, () -> "Registry Object not present: " + name);
    }

    public boolean isPresent() {
        return value != null;
    }

    public ResourceLocation getId() {
        return name;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ResourceKey<T> getKey() {
        if (key == null) {
            key = (ResourceKey<T>) ResourceKey.m_135785_((ResourceKey) registryKey, name);
        }
        return key;
    }

    /**
     * Only DeferredRegister sets this, with its own supplier's value, whereas Forge reads the
     * value from the registry by id.
     */
    void fill(T value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + (value == null ? ", empty]" : "]");
    }
}
