/*
 * Client-side handler for the packet that opens the Cosmical Light configuration: it builds a
 * config screen from the received packet and sets it as the current screen.
 */
package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.client.CosmicalLightConfigScreen;
import com.example.chaotic_world_content.spells.network.PacketOpenCosmicalLightConfig;

import net.minecraft.client.Minecraft;

public final class ClientCosmicalLightConfig {
    private ClientCosmicalLightConfig() {
    }

    public static void open(PacketOpenCosmicalLightConfig settings) {
        Minecraft.m_91087_().m_91152_(new CosmicalLightConfigScreen(settings));
    }
}
