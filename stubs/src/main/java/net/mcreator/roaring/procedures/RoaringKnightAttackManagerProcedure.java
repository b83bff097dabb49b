// Stand-in for Roaring's RoaringKnightAttackManagerProcedure (not the real class): a target of one of this mod's mixins; only the members the mixin names.
package net.mcreator.roaring.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class RoaringKnightAttackManagerProcedure {
    public static void execute(Entity entity) {
    }

    private static void startStarWavePrep(Entity entity, ServerLevel level, String completionFlag) {
    }
}
