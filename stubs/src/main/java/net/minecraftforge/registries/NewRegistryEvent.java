// Stand-in for Forge's NewRegistryEvent (not the real class): fired on the mod bus so mods can create registries.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

import java.util.function.Supplier;

public class NewRegistryEvent extends Event {
    public <V> Supplier<IForgeRegistry<V>> create(RegistryBuilder<V> builder) {
        ResourceKey<Registry<V>> key = ResourceKey.m_135788_(builder.getName());
        ForgeRegistry<V> registry = RegistryManager.ACTIVE.create(key, builder.getDefault());
        return () -> registry;
    }
}
