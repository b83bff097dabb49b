/*
 * Supplies the attribute set for the mirror-clone entity type when Forge fires attribute creation.
 * The @Mod.EventBusSubscriber annotation puts the static handler on the mod bus, so no manual
 * registration is needed.
 */
package com.example.chaotic_world_content.spells.registry;

import com.example.chaotic_world_content.config.ExperienceModeStore;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEventSubscriber {

    @SubscribeEvent
    public static void onAttributeCreate(EntityAttributeCreationEvent event) {
        // Returns early when ExperienceModeStore reports content off or the entry is unbound, so
        // get() below never runs on an absent type.
        if (!ExperienceModeStore.contentEnabled() || !EntityRegistry.MIRROR_CLONE.isPresent()) {
            return;
        }

        // Begins with TamableAnimal's base set and sets six attributes on it before building.
        event.put((EntityType) EntityRegistry.MIRROR_CLONE.get(), TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22284_, 0.0)
                .m_22268_(Attributes.f_22285_, 0.0)
                .m_22268_(Attributes.f_22278_, 0.0)
                .m_22265_());
    }
}
