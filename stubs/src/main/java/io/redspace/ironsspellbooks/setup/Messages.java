// Stand-in for ISS's Messages (not the real class): ISS's packets to a player; mana syncs reach ClientMagicData.
package io.redspace.ironsspellbooks.setup;

import io.redspace.ironsspellbooks.network.SyncManaPacket;
import io.redspace.ironsspellbooks.player.ClientMagicData;
import net.minecraft.server.level.ServerPlayer;
import standin.HostLog;

public class Messages {
    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        HostLog.log("packet", "irons_spellbooks " + message.getClass().getSimpleName() + " -> " + player);
        if (message instanceof SyncManaPacket sync) {
            ClientMagicData.setMana(sync.getMana());
        }
    }
}
