// Stand-in for Minecraft's Registry (not the real class): a map-backed registry with the lookups this mod calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Registering a key that is already present quietly rebinds the same holder to the new value
     * here, whereas Minecraft's registry rejects a duplicate key with an exception.
     */
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        Holder.Reference<T> ref = byLocation.computeIfAbsent(entryKey.m_135782_(), l -> new Holder.Reference<>(entryKey, value));
        ref.bind(value);
        return ref;
    }

    public ResourceLocation m_7981_(T value) {
        for (Map.Entry<ResourceLocation, Holder.Reference<T>> e : byLocation.entrySet()) {
            if (e.getValue().m_203334_() == value) return e.getKey();
        }
        return null;
    }

    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entryKey) {
        Holder.Reference<T> ref = byLocation.get(entryKey.m_135782_());
        return ref == null || ref.m_203334_() == null ? Optional.empty() : Optional.of(ref);
    }

    public Holder.Reference<T> m_246971_(ResourceKey<T> entryKey) {
        return byLocation.computeIfAbsent(entryKey.m_135782_(), l -> new Holder.Reference<>(entryKey, null));
    }

    @Override
    public String toString() {
        return "Registry[" + key + "]";
    }
}
