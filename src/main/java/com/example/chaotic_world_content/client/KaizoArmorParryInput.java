/*
 * Turns a fresh press of the use key into a parry request to the server while the player wears the
 * full Kaizo Knight set. Each client tick, at the END phase, it compares the key against the
 * previous tick to find a press edge. It then checks the player's state and the chest piece's
 * cooldown before sending a PacketKaizoArmorParryRequest.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.roaring.armor.KaizoKnightArmorItem;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketKaizoArmorParryRequest;

import io.redspace.ironsspellbooks.api.magic.MagicData;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class KaizoArmorParryInput {

    /**
     * The use key's state from the previous tick, so holding the key sends only one request.
     */
    private static boolean useWasDown;

    private KaizoArmorParryInput() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        Player player = minecraft.f_91074_;
        boolean useDown = minecraft.f_91066_.f_92095_.m_90857_();
        boolean pressed = useDown && !useWasDown;
        // The state updates before any early return, so a press blocked by a screen or by casting
        // is not replayed on a later tick.
        useWasDown = useDown;
        // Skips when there is no fresh press, no player, or a screen is open, when the player is
        // spectating, using an item or casting a spell, or when the full set is missing.
        if (!pressed
                || player == null
                || minecraft.f_91080_ != null
                || player.m_5833_()
                || player.m_6117_()
                || MagicData.getPlayerMagicData(player).isCasting()
                || !KaizoKnightArmorItem.hasFullSet(player)) {
            return;
        }

        ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
        // The chest item's cooldown gates the request on the client, so no packet is sent while
        // the chest item is cooling down.
        if (!(chest.m_41720_() instanceof KaizoKnightArmorItem)
                || player.m_36335_().m_41519_(chest.m_41720_())) {
            return;
        }

        NetworkHandler.CHANNEL.sendToServer(new PacketKaizoArmorParryRequest());
    }
}
