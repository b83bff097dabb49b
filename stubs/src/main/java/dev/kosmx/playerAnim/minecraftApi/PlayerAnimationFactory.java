// Stand-in for playerAnimator's PlayerAnimationFactory (not the real class): builds a player's animation layer; the registry holds factories by id.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import dev.kosmx.playerAnim.api.layered.IAnimation;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(AbstractClientPlayer player);

    class FactoryHolder {
        private final Map<ResourceLocation, PlayerAnimationFactory> factories = new LinkedHashMap<>();
        private final Map<ResourceLocation, Integer> priorities = new LinkedHashMap<>();

        public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            factories.put(id, factory);
            // Priority is stored but never read here; playerAnimator uses it to order the layers
            // in a player's stack.
            priorities.put(id, priority);
        }

        public Map<ResourceLocation, PlayerAnimationFactory> getFactories() {
            return factories;
        }
    }
}
