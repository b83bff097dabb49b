// Stand-in for Minecraft's Containers (not the real class): only the members this mod calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import standin.HostLog;

public class Containers {
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        HostLog.log("drop", stack + " at " + String.format("%.1f,%.1f,%.1f", x, y, z));
        if (!stack.m_41619_()) {
            level.m_7967_(new net.minecraft.world.entity.item.ItemEntity(level, x, y, z, stack));
        }
    }
}
