/*
 * Registers the attribute set for the summoned-vampire entity type, taken from
 * BasicVampireEntity's attribute builder, when the entity attribute creation event fires.
 */
package com.example.chaotic_world_content.vampirism;

import de.teamlapen.vampirism.entity.vampire.BasicVampireEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class VampirismBloodModEvents {
    private VampirismBloodModEvents() {}

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        event.put(VampirismBloodEntityRegistry.SUMMONED_VAMPIRE.get(), BasicVampireEntity.getAttributeBuilder().m_22265_());
    }
}
