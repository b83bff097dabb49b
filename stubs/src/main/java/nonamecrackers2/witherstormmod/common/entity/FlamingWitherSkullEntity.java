// Stand-in for Wither Storm Mod's FlamingWitherSkullEntity (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;

public class FlamingWitherSkullEntity extends AbstractHurtingProjectile {
    public FlamingWitherSkullEntity(EntityType<? extends FlamingWitherSkullEntity> type, Level level) {
        super(type, level);
    }

    protected void explodeAndDiscard() {
        m_146870_();
    }
}
