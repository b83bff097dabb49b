// Stand-in for Roaring's RoaringKnightStarWaveProcedure (not the real class): only the members this mod calls.
package net.mcreator.roaring.procedures;

import net.minecraft.world.entity.Entity;

public class RoaringKnightStarWaveProcedure {
    public static void execute(Entity entity) {
    }

    public static void tick(Entity entity) {
    }
}
