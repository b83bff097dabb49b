// Stand-in for ISS's IMagicSummon (not the real class): a summoned entity; its summoner and lifecycle helpers go through SummonManager.
package io.redspace.ironsspellbooks.entity.mobs;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public interface IMagicSummon {
    default LivingEntity getSummoner() {
        return SummonManager.getOwner((Entity) this) instanceof LivingEntity owner ? owner : null;
    }

    default void onUnSummon() {
        ((Entity) this).m_146870_();
    }

    default void onDeathHelper() {
        SummonManager.removeSummon((Entity) this);
        SummonManager.stopTrackingExpiration((Entity) this);
    }

    default void onRemovedHelper(Entity entity) {
        SummonManager.removeSummon(entity);
        SummonManager.stopTrackingExpiration(entity);
    }
}
