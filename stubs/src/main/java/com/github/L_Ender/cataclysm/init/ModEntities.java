// Stand-in for Cataclysm's ModEntities (not the real class): holds the entity types the stand-ins in this package spawn.
package com.github.L_Ender.cataclysm.init;

import com.github.L_Ender.cataclysm.entity.effect.ScreenShake_Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPE = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cataclysm");

    public static final RegistryObject<EntityType<ScreenShake_Entity>> SCREEN_SHAKE = ENTITY_TYPE.register("screen_shake",
            () -> EntityType.Builder.<ScreenShake_Entity>m_20704_(ScreenShake_Entity::new, MobCategory.MISC).m_20712_("cataclysm:screen_shake"));
}
