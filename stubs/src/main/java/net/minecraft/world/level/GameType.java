// Stand-in for Minecraft's GameType (not the real class): the game modes the host's /gamemode sets, with the abilities each gives.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, SPECTATOR;

    /** updatePlayerAbilities: creative may fly, builds instantly and is invulnerable; a spectator flies and is invulnerable; survival none. */
    public void updatePlayerAbilities(Abilities abilities) {
        abilities.f_35936_ = this != SURVIVAL;
        abilities.f_35937_ = this == CREATIVE;
        abilities.f_35934_ = this != SURVIVAL;
        if (this == SPECTATOR) abilities.f_35935_ = true;
        if (this == SURVIVAL) abilities.f_35935_ = false;
    }
}
