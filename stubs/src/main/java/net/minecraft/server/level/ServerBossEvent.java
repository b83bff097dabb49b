// Stand-in for Minecraft's ServerBossEvent (not the real class): only the members this mod calls.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color, overlay);
    }

    public void m_6543_(ServerPlayer player) {
        if (players.add(player)) standin.HostLog.log("bossbar", name.getString() + " shown to " + player.m_5446_().getString());
    }

    public void m_6539_(ServerPlayer player) {
        if (players.remove(player)) standin.HostLog.log("bossbar", name.getString() + " hidden from " + player.m_5446_().getString());
    }

    /**
     * The game sends add or remove packets to its players here; this stub only stores the flag and
     * never reads it.
     */
    public void m_8321_(boolean visible) {
        this.visible = visible;
    }
}
