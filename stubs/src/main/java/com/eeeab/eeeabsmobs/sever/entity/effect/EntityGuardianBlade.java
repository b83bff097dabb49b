// Stand-in for EEEAB's Mobs' EntityGuardianBlade (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.effect;

import com.eeeab.eeeabsmobs.sever.init.EntityInit;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EntityGuardianBlade extends EntityMagicEffects {
    public EntityGuardianBlade(EntityType<? extends EntityGuardianBlade> type, Level level) {
        super(type, level);
    }

    public EntityGuardianBlade(Level level, LivingEntity caster, double x, double y, double z, float yaw, boolean mirrored) {
        this(EntityInit.GUARDIAN_BLADE.get(), level);
        m_6034_(x, y, z);
        m_146922_(yaw);
        setOwner(caster);
    }
}
