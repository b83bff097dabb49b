// Stand-in for Minecraft's ExperienceOrb (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }

    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        if (amount > 0) standin.HostLog.log("xp", amount + " experience dropped at " + pos);
    }
}
