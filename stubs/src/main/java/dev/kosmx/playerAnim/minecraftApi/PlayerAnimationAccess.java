// Stand-in for playerAnimator's PlayerAnimationAccess (not the real class): per-player layers built from the registered factories.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import dev.kosmx.playerAnim.api.layered.IAnimation;

public class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, PlayerAssociatedAnimationData> DATA = new WeakHashMap<>();

    public static PlayerAssociatedAnimationData getPlayerAssociatedData(AbstractClientPlayer player) {
        return DATA.computeIfAbsent(player, p -> {
            PlayerAssociatedAnimationData data = new PlayerAssociatedAnimationData();
            // Factories run here on the first lookup, not when the client player is constructed as
            // in playerAnimator.
            PlayerAnimationFactory.ANIMATION_DATA_FACTORY.getFactories().forEach((id, factory) -> {
                IAnimation layer = factory.invoke(p);
                if (layer != null) {
                    data.set(id, layer);
                }
            });
            return data;
        });
    }

    public static class PlayerAssociatedAnimationData {
        private final Map<ResourceLocation, IAnimation> layers = new HashMap<>();

        public IAnimation get(ResourceLocation id) {
            return layers.get(id);
        }

        public IAnimation set(ResourceLocation id, IAnimation animation) {
            return animation == null ? layers.remove(id) : layers.put(id, animation);
        }
    }
}
