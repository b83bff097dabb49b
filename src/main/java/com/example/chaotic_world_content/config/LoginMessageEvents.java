package com.example.chaotic_world_content.config;

import net.minecraft.network.chat.Component;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Greets a player who joins a world or server with the mod's message, while showLoginMessage is on.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LoginMessageEvents {
    private LoginMessageEvents() {
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (LightweightConfig.showLoginMessage()) {
            event.getEntity().m_213846_(Component.m_237115_("message.chaotic_spells.login"));
        }
    }
}
