// Stand-in for Roaring's RoaringKnightDarkWorldIntroSpawner (not the real class): a target of one of this mod's mixins; only the members the mixin names.
package net.mcreator.roaring.event;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;

public class RoaringKnightDarkWorldIntroSpawner {
    public static void onServerTick(TickEvent.ServerTickEvent event) {
    }

    private static void tryStartSequence(ServerLevel level, ServerPlayer player) {
    }
}
