// Stand-in for EEEAB's Mobs' EntityInit (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.init;

import com.eeeab.eeeabsmobs.sever.entity.effect.EntityCameraShake;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityCrimsonRay;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityElectromagnetic;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityGuardianBlade;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityGuardianLaser;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityImmortalLaser;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntityImmortalMagicCircle;
import com.eeeab.eeeabsmobs.sever.entity.effect.EntitySurge;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityAnnihilatorMissile;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityBloodBall;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityImmortalShuriken;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityPoisonArrow;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityPulsedGrenade;
import com.eeeab.eeeabsmobs.sever.entity.effect.projectile.EntityShamanBomb;
import com.eeeab.eeeabsmobs.sever.entity.mob.relicron.EntityRealmWarden;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EntityInit {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "eeeabsmobs");

    /**
     * Every type here is built without a size, tracking range or update interval, so each takes
     * the vanilla builder defaults, a 0.6 by 1.8 box among them, whereas EEEAB's Mobs sets these
     * per entity.
     */
    public static final RegistryObject<EntityType<EntitySurge>> SURGE = ENTITIES.register("surge",
            () -> EntityType.Builder.<EntitySurge>m_20704_(EntitySurge::new, MobCategory.MISC).m_20712_("eeeabsmobs:surge"));
    public static final RegistryObject<EntityType<EntityGuardianBlade>> GUARDIAN_BLADE = ENTITIES.register("guardian_blade",
            () -> EntityType.Builder.<EntityGuardianBlade>m_20704_(EntityGuardianBlade::new, MobCategory.MISC).m_20712_("eeeabsmobs:guardian_blade"));
    public static final RegistryObject<EntityType<EntityGuardianLaser>> GUARDIAN_LASER = ENTITIES.register("guardian_laser",
            () -> EntityType.Builder.<EntityGuardianLaser>m_20704_(EntityGuardianLaser::new, MobCategory.MISC).m_20712_("eeeabsmobs:guardian_laser"));
    public static final RegistryObject<EntityType<EntityImmortalLaser>> IMMORTAL_LASER = ENTITIES.register("immortal_laser",
            () -> EntityType.Builder.<EntityImmortalLaser>m_20704_(EntityImmortalLaser::new, MobCategory.MISC).m_20712_("eeeabsmobs:immortal_laser"));
    public static final RegistryObject<EntityType<EntityCrimsonRay>> CRIMSON_RAY = ENTITIES.register("crimson_ray",
            () -> EntityType.Builder.<EntityCrimsonRay>m_20704_(EntityCrimsonRay::new, MobCategory.MISC).m_20712_("eeeabsmobs:crimson_ray"));
    public static final RegistryObject<EntityType<EntityElectromagnetic>> ELECTROMAGNETIC = ENTITIES.register("electromagnetic",
            () -> EntityType.Builder.<EntityElectromagnetic>m_20704_(EntityElectromagnetic::new, MobCategory.MISC).m_20712_("eeeabsmobs:electromagnetic"));
    public static final RegistryObject<EntityType<EntityCameraShake>> CAMERA_SHAKE = ENTITIES.register("camera_shake",
            () -> EntityType.Builder.<EntityCameraShake>m_20704_(EntityCameraShake::new, MobCategory.MISC).m_20712_("eeeabsmobs:camera_shake"));
    public static final RegistryObject<EntityType<EntityImmortalMagicCircle>> IMMORTAL_MAGIC_CIRCLE = ENTITIES.register("immortal_magic_circle",
            () -> EntityType.Builder.<EntityImmortalMagicCircle>m_20704_(EntityImmortalMagicCircle::new, MobCategory.MISC).m_20712_("eeeabsmobs:immortal_magic_circle"));
    public static final RegistryObject<EntityType<EntityPulsedGrenade>> PULSED_GRENADE = ENTITIES.register("pulsed_grenade",
            () -> EntityType.Builder.<EntityPulsedGrenade>m_20704_(EntityPulsedGrenade::new, MobCategory.MISC).m_20712_("eeeabsmobs:pulsed_grenade"));
    public static final RegistryObject<EntityType<EntityPoisonArrow>> POISON_ARROW = ENTITIES.register("poison_arrow",
            () -> EntityType.Builder.<EntityPoisonArrow>m_20704_(EntityPoisonArrow::new, MobCategory.MISC).m_20712_("eeeabsmobs:poison_arrow"));
    public static final RegistryObject<EntityType<EntityShamanBomb>> SHAMAN_BOMB = ENTITIES.register("shaman_bomb",
            () -> EntityType.Builder.<EntityShamanBomb>m_20704_(EntityShamanBomb::new, MobCategory.MISC).m_20712_("eeeabsmobs:shaman_bomb"));
    public static final RegistryObject<EntityType<EntityBloodBall>> BLOOD_BALL = ENTITIES.register("blood_ball",
            () -> EntityType.Builder.<EntityBloodBall>m_20704_(EntityBloodBall::new, MobCategory.MISC).m_20712_("eeeabsmobs:blood_ball"));
    public static final RegistryObject<EntityType<EntityImmortalShuriken>> IMMORTAL_SHURIKEN = ENTITIES.register("immortal_shuriken",
            () -> EntityType.Builder.<EntityImmortalShuriken>m_20704_(EntityImmortalShuriken::new, MobCategory.MISC).m_20712_("eeeabsmobs:immortal_shuriken"));
    public static final RegistryObject<EntityType<EntityAnnihilatorMissile>> ANNIHILATOR_MISSILE = ENTITIES.register("annihilator_missile",
            () -> EntityType.Builder.<EntityAnnihilatorMissile>m_20704_(EntityAnnihilatorMissile::new, MobCategory.MISC).m_20712_("eeeabsmobs:annihilator_missile"));
    public static final RegistryObject<EntityType<EntityRealmWarden>> REALM_WARDEN = ENTITIES.register("realm_warden",
            () -> EntityType.Builder.<EntityRealmWarden>m_20704_(EntityRealmWarden::new, MobCategory.MONSTER).m_20712_("eeeabsmobs:realm_warden"));
}
