// Stand-in for Forge's MissingMappingsEvent (not the real class): ids found in a save that no longer exist, to remap.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MissingMappingsEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final List<Mapping<?>> mappings = new ArrayList<>();

    public MissingMappingsEvent(ResourceKey<? extends Registry<?>> registryKey, Collection<ResourceLocation> missingIds) {
        this.registryKey = registryKey;
        for (ResourceLocation id : missingIds) {
            mappings.add(new Mapping<>(id));
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> key, String modid) {
        List<Mapping<T>> result = new ArrayList<>();
        if (!key.m_135782_().equals(registryKey.m_135782_())) {
            return result;
        }
        for (Mapping<?> mapping : mappings) {
            if (mapping.getKey().m_135827_().equals(modid)) {
                result.add((Mapping<T>) mapping);
            }
        }
        return result;
    }

    public static class Mapping<T> {
        private final ResourceLocation key;
        private T target;

        public Mapping(ResourceLocation key) {
            this.key = key;
        }

        public ResourceLocation getKey() {
            return key;
        }

        /**
         * remap only records the target. Forge's Mapping also marks the action as a remap and
         * offers ignore, warn and fail, which this stub lacks.
         */
        public void remap(T target) {
            this.target = target;
        }

        public T getTarget() {
            return target;
        }
    }
}
