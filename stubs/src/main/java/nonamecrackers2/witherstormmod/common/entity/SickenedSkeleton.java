// Stand-in for Wither Storm Mod's SickenedSkeleton (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class SickenedSkeleton extends Monster {
    public SickenedSkeleton(EntityType<? extends SickenedSkeleton> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_32166_() {
        return Monster.m_33035_();
    }
}
