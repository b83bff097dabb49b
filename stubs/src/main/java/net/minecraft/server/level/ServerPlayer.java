// Stand-in for Minecraft's ServerPlayer (not the real class): only the members this mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl();
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new net.minecraft.core.BlockPos(0, 64, 0), 0.0F, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public GameType gameMode() {
        return gameMode;
    }

    /** setGameMode: the player's game mode, with the abilities it gives. */
    public void setGameMode(GameType mode) {
        gameMode = mode;
        mode.updatePlayerAbilities(m_150110_());
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /** teleportTo: into another level the player leaves the old one and Forge's dimension-change event fires. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        if (level != m_9236_()) {
            standin.HostLog.log("teleport", describe() + " changes level to " + level.m_46472_().m_135782_());
            ServerLevel from = m_284548_();
            // As the game's removePlayerImmediately: removed from the old level (Forge's leave event), then alive in the new one.
            setRemoved(RemovalReason.CHANGED_DIMENSION);
            unsetRemoved();
            setLevel(level);
            m_7678_(x, y, z, yaw, pitch);
            level.m_7967_(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.m_46472_(), level.m_46472_()));
            return;
        }
        m_7678_(x, y, z, yaw, pitch);
    }
}
