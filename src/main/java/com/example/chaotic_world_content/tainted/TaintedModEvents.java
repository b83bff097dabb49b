/*
 * Gives each of the seven summoned entity types a default attribute set when the attribute
 * creation event fires. Each type reuses the attribute builder of the matching Wither Storm entity
 * class, so a summon keeps the same base stats as its source mob. All seven types come from
 * TaintedEntityRegistry, and their get() calls need those entries to be registered by the time the
 * event fires.
 */
package com.example.chaotic_world_content.tainted;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import nonamecrackers2.witherstormmod.common.entity.SickenedCreeper;
import nonamecrackers2.witherstormmod.common.entity.SickenedPhantom;
import nonamecrackers2.witherstormmod.common.entity.SickenedPillager;
import nonamecrackers2.witherstormmod.common.entity.SickenedSkeleton;
import nonamecrackers2.witherstormmod.common.entity.SickenedVindicator;
import nonamecrackers2.witherstormmod.common.entity.TentacleEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

public final class TaintedModEvents {
    private TaintedModEvents() {}

    @SubscribeEvent
    public static void registerEntityAttributes(EntityAttributeCreationEvent event) {
        // The summoned tentacle takes its attributes from TentacleEntity, and each line below
        // pairs one summoned type with its source class in the same way.
        event.put((EntityType) TaintedEntityRegistry.SUMMONED_TENTACLE.get(), TentacleEntity.createAttributes().m_22265_());
        event.put((EntityType) TaintedEntityRegistry.SUMMONED_SICKENED_SKELETON.get(), SickenedSkeleton.m_32166_().m_22265_());
        event.put((EntityType) TaintedEntityRegistry.SUMMONED_SICKENED_CREEPER.get(), SickenedCreeper.m_32318_().m_22265_());
        event.put((EntityType) TaintedEntityRegistry.SUMMONED_SICKENED_PHANTOM.get(), SickenedPhantom.createAttributes().m_22265_());
        event.put((EntityType) TaintedEntityRegistry.SUMMONED_SICKENED_PILLAGER.get(), SickenedPillager.m_33307_().m_22265_());
        event.put((EntityType) TaintedEntityRegistry.SUMMONED_SICKENED_VINDICATOR.get(), SickenedVindicator.m_34104_().m_22265_());
        event.put((EntityType) TaintedEntityRegistry.SUMMONED_WITHERED_SYMBIONT.get(), WitheredSymbiontEntity.createAttributes().m_22265_());
    }
}
