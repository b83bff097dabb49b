// Stand-in for Roaring's DarkCrystalExplosionPlayerProcedure (not the real class): only the members this mod calls.
package net.mcreator.roaring.procedures;

import net.minecraft.world.entity.Entity;

public class DarkCrystalExplosionPlayerProcedure {
    public static void execute(Entity entity) {
    }
}
