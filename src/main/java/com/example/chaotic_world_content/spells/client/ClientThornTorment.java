package com.example.chaotic_world_content.spells.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/**
 * Thorn Ring torment on the client: messages show in the action bar only while the torment is
 * active.
 */
public final class ClientThornTorment {
    private static boolean active;

    private ClientThornTorment() {
    }

    public static void setActive(boolean active) {
        ClientThornTorment.active = active;
    }

    /**
     * index is 0 to 9, one of the message.chaotic_spells.thorn_torment.* keys.
     */
    public static void showMessage(int index) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (!active || player == null) {
            return;
        }
        player.m_5661_(Component.m_237115_("message.chaotic_spells.thorn_torment." + index), true);
    }
}
