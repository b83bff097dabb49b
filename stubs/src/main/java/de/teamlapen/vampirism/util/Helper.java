// Stand-in for Vampirism's Helper (not the real class): only the members this mod calls.
package de.teamlapen.vampirism.util;

import de.teamlapen.vampirism.entity.player.vampire.VampirePlayer;
import de.teamlapen.vampirism.entity.vampire.BasicVampireEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class Helper {
    /** Vampire mobs, and players with a vampire level above 0. */
    public static boolean isVampire(Entity entity) {
        if (entity instanceof Player player) {
            return VampirePlayer.getOpt(player).map(vampire -> vampire.getLevel() > 0).orElse(false);
        }
        return entity instanceof BasicVampireEntity;
    }
}
