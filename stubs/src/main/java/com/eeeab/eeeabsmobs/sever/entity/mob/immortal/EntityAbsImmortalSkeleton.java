// Stand-in for EEEAB's Mobs' EntityAbsImmortalSkeleton (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.immortal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EntityAbsImmortalSkeleton extends EntityAbsImmortal {
    private ClassType variant;

    public EntityAbsImmortalSkeleton(EntityType<? extends EntityAbsImmortalSkeleton> type, Level level) {
        super(type, level);
    }

    /**
     * Ignores health, armor, attack and speed and returns plain Monster defaults, whereas EEEAB's
     * Mobs builds attributes from them.
     */
    public static AttributeSupplier setAttributes(float health, float armor, float attack, float speed) {
        return Monster.m_33035_().m_22265_();
    }

    public ClassType getVariant() {
        return variant;
    }

    public void setVariant(ClassType variant) {
        this.variant = variant;
    }

    /**
     * Has no constants in this stub, so setVariant can take only null, unlike EEEAB's Mobs, which
     * lists skeleton variants here.
     */
    public enum ClassType {
    }
}
