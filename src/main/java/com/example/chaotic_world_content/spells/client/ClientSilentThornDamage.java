package com.example.chaotic_world_content.spells.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class ClientSilentThornDamage {
    private ClientSilentThornDamage() {}

    /**
     * Does nothing without a local player; negative health is applied as zero.
     */
    public static void apply(float health) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        player.m_21153_(Math.max(0.0F, health));
        // Clear hurt animation and invulnerability so the health change shows no damage feedback
        player.f_20916_ = 0;
        player.f_20917_ = 0;
        player.f_19802_ = 0;
        player.f_19864_ = false;
    }
}
