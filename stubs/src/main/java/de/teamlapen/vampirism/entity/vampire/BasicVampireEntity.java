// Stand-in for Vampirism's BasicVampireEntity (not the real class): only the members this mod calls.
package de.teamlapen.vampirism.entity.vampire;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class BasicVampireEntity extends Monster {
    public BasicVampireEntity(EntityType<? extends BasicVampireEntity> type, Level level) {
        super(type, level);
    }

    /** Keeps the mob from being swapped for its hostile (IMob) variant. */
    public void disableImobConversion() {
    }

    public static AttributeSupplier.Builder getAttributeBuilder() {
        return Monster.m_33035_();
    }
}
