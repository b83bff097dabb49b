/*
 * Runs at the start of each client tick and detects the tick on which the jump key goes from up to
 * down. On that tick it sends an empty leap request to the server, but only if every player state
 * check below passes, the player wears the full relicron set and the chestpiece holds at least 300
 * leap charge. Holding jump sends at most one request per press.
 */
package com.example.chaotic_world_content.client.relicron;

import com.example.chaotic_world_content.relicron.RelicronArmorItem;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketRealmforgedLeapRequest;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Requests a leap when jump is freshly pressed in mid-air while wearing the full set.
 */
public final class RealmforgedLeapInput {
    /**
     * Jump key state from the previous tick; comparing against it turns a held key into a single
     * rising edge.
     */
    private static boolean jumpWasDown;

    private RealmforgedLeapInput() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        boolean jumpDown = minecraft.f_91066_.f_92089_.m_90857_();
        Player player = minecraft.f_91074_;
        if (player == null || minecraft.f_91080_ != null) {
            // Still updated while there is no player or a screen is open, so closing a screen with
            // jump held does not count as a fresh press.
            jumpWasDown = jumpDown;
            return;
        }

        // True only on the first tick the key is down; later ticks while held give false.
        boolean pressed = jumpDown && !jumpWasDown;
        jumpWasDown = jumpDown;
        if (!pressed || player.m_20096_() || player.m_150110_().f_35935_ || player.m_21255_()
                || player.m_20072_() || player.m_20159_() || !RelicronArmorItem.hasFullSet(player)) {
            return;
        }

        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // The chest slot is checked separately because hasFullSet alone does not tell this code
        // that the chestpiece is the stack storing the charge.
        if (chest.m_41720_() instanceof RelicronArmorItem
                && RelicronArmorItem.getLeapCharge(chest) >= 300) {
            NetworkHandler.CHANNEL.sendToServer(new PacketRealmforgedLeapRequest());
        }
    }
}
