// Stand-in for Wither Storm Mod's TentacleEntity (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import nonamecrackers2.witherstormmod.common.entity.part.TentaclePartEntity;

public class TentacleEntity extends Monster {
    private final TentaclePartEntity[] parts;
    private boolean dormant = true;
    private boolean canSwing;
    private boolean canStrangle;

    public TentacleEntity(EntityType<? extends TentacleEntity> type, Level level) {
        super(type, level);
        this.parts = new TentaclePartEntity[] { new TentaclePartEntity(this) };
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_();
    }

    public TentaclePartEntity[] getParts() {
        return parts;
    }

    /** A hit on a part hurts the tentacle itself, as the game's multipart mobs do (not through the overridable hurt). */
    public boolean hurt(TentaclePartEntity part, DamageSource source, float amount) {
        return super.m_6469_(source, amount);
    }

    public void setDormant(boolean dormant) {
        this.dormant = dormant;
    }

    public void setCanSwing(boolean canSwing) {
        this.canSwing = canSwing;
    }

    public void setCanStrangle(boolean canStrangle) {
        this.canStrangle = canStrangle;
    }

    public void doAwakeAnimation() {
    }
}
