// Stand-in for Forge's RegisterParticleProvidersEvent (not the real class): records the particle provider factory for each particle type.
package net.minecraftforge.client.event;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class RegisterParticleProvidersEvent extends Event {
    private final Map<ParticleType<?>, Function<SpriteSet, ? extends ParticleProvider<?>>> providers = new LinkedHashMap<>();

    /**
     * Only records the factory, unlike Forge, which registers it with the particle engine;
     * getProviders has no Forge counterpart.
     */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
                                                             Function<SpriteSet, ParticleProvider<T>> registration) {
        providers.put(type, registration);
    }

    public Map<ParticleType<?>, Function<SpriteSet, ? extends ParticleProvider<?>>> getProviders() {
        return Map.copyOf(providers);
    }
}
