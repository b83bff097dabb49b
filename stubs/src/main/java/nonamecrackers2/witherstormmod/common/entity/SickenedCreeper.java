// Stand-in for Wither Storm Mod's SickenedCreeper (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;

public class SickenedCreeper extends Creeper {
    public SickenedCreeper(EntityType<? extends SickenedCreeper> type, Level level) {
        super(type, level);
    }
}
