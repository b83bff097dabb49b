// Stand-in for Wither Storm Mod's SickenedPillager (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class SickenedPillager extends Monster {
    public SickenedPillager(EntityType<? extends SickenedPillager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_33307_() {
        return Monster.m_33035_();
    }
}
