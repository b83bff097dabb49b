/*
 * Supplies default attribute sets for the eleven summoned entity types held in
 * RelicronSummonRegistry, each reusing the attribute builder of the matching eeeabsmobs mob class.
 * It handles EntityAttributeCreationEvent, which fires after entity types are registered, so each
 * get() call resolves to a real type. The handler is static, so the class itself has to be
 * registered on the mod event bus.
 */
package com.example.chaotic_world_content.relicron;

import com.eeeab.eeeabsmobs.sever.entity.mob.corpse.EntityCorpse;
import com.eeeab.eeeabsmobs.sever.entity.mob.corpse.EntityCorpseWarlock;
import com.eeeab.eeeabsmobs.sever.entity.mob.immortal.EntityAbsImmortalSkeleton;
import com.eeeab.eeeabsmobs.sever.entity.mob.relicron.EntityRelicEarthshaker;
import com.eeeab.eeeabsmobs.sever.entity.mob.relicron.EntityRelicObserver;
import com.eeeab.eeeabsmobs.sever.entity.mob.relicron.EntityRelicRipper;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class RelicronModEvents {
    private RelicronModEvents() {
    }

    @SubscribeEvent
    public static void registerEntityAttributes(EntityAttributeCreationEvent event) {
        // The plain and villager corpse summons share the same EntityCorpse attribute builder.
        event.put((EntityType) RelicronSummonRegistry.SUMMONED_CORPSE.get(), EntityCorpse.setAttributes().m_22265_());
        event.put((EntityType) RelicronSummonRegistry.SUMMONED_CORPSE_VILLAGER.get(), EntityCorpse.setAttributes().m_22265_());
        event.put((EntityType) RelicronSummonRegistry.SUMMONED_CORPSE_WARLOCK.get(), EntityCorpseWarlock.setAttributes().m_22265_());
        // The five immortal-skeleton summons share one factory and differ only in its four float
        // arguments. Unlike the other lines, no further call is chained on its result before it
        // goes to event.put.
        event.put((EntityType) RelicronSummonRegistry.SUMMONED_IMMORTAL_SKELETON.get(), EntityAbsImmortalSkeleton.setAttributes(5.0F, 4.0F, 0.0F, 0.01F));
        event.put((EntityType) RelicronSummonRegistry.SUMMONED_IMMORTAL_MAGE.get(), EntityAbsImmortalSkeleton.setAttributes(5.0F, 0.0F, 2.0F, 0.03F));
        event.put((EntityType) RelicronSummonRegistry.SUMMONED_IMMORTAL_ARCHER.get(), EntityAbsImmortalSkeleton.setAttributes(10.0F, 4.0F, 4.0F, 0.025F));
        event.put((EntityType) RelicronSummonRegistry.SUMMONED_IMMORTAL_WARRIOR.get(), EntityAbsImmortalSkeleton.setAttributes(15.0F, 5.0F, 6.0F, 0.02F));
        event.put((EntityType) RelicronSummonRegistry.SUMMONED_IMMORTAL_KNIGHT.get(), EntityAbsImmortalSkeleton.setAttributes(25.0F, 6.0F, 8.0F, 0.0F));
        // The three relic summons each use the builder from their own eeeabsmobs class.
        event.put((EntityType) RelicronSummonRegistry.SUMMONED_RELIC_OBSERVER.get(), EntityRelicObserver.setAttributes().m_22265_());
        event.put((EntityType) RelicronSummonRegistry.SUMMONED_RELIC_RIPPER.get(), EntityRelicRipper.setAttributes().m_22265_());
        event.put((EntityType) RelicronSummonRegistry.SUMMONED_RELIC_EARTHSHAKER.get(), EntityRelicEarthshaker.setAttributes().m_22265_());
    }
}
