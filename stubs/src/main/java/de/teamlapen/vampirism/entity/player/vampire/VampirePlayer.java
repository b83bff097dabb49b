// Stand-in for Vampirism's VampirePlayer (not the real class): only the members this mod calls, plus the level and blood it holds.
package de.teamlapen.vampirism.entity.player.vampire;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;
import standin.HostLog;

public class VampirePlayer {
    private static final Map<Player, VampirePlayer> PLAYERS = new WeakHashMap<>();
    private final Player player;
    private int level;
    private int blood = 20;

    private VampirePlayer(Player player) {
        this.player = player;
    }

    public static LazyOptional<VampirePlayer> getOpt(Player player) {
        VampirePlayer vampire = PLAYERS.computeIfAbsent(player, VampirePlayer::new);
        return LazyOptional.of(() -> vampire);
    }

    public int getLevel() {
        return level;
    }

    /** Vampirism sets this when the player joins the vampire faction or levels up. */
    public void setLevel(int level) {
        this.level = level;
    }

    /** Blood is capped at 20; returns the amount actually taken. */
    public int drinkBlood(int amount, float saturationMod) {
        int taken = Math.max(0, Math.min(amount, 20 - blood));
        blood += taken;
        HostLog.log("blood", player.getClass().getSimpleName() + "#" + player.m_19879_() + " drank " + taken + " blood (now " + blood + ")");
        return taken;
    }
}
