// Stand-in for Roaring's RoaringKnightMusicHandlerProcedure (not the real class): a target of one of this mod's mixins; only the members the mixin names.
package net.mcreator.roaring.procedures;

import net.minecraft.world.entity.Entity;

public class RoaringKnightMusicHandlerProcedure {
    public static void execute(Entity entity) {
    }
}
