// Stand-in for EEEAB's Mobs' SoundInit (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundInit {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "eeeabsmobs");

    public static final RegistryObject<SoundEvent> CORPSE_WARLOCK_TEAR = register("corpse_warlock_tear");
    public static final RegistryObject<SoundEvent> IMMORTAL_SHAMAN_SHOOT = register("immortal_shaman_shoot");
    public static final RegistryObject<SoundEvent> LASER = register("laser");
    public static final RegistryObject<SoundEvent> MAGIC_MATRIX_OPEN = register("magic_matrix_open");
    public static final RegistryObject<SoundEvent> NAMELESS_GUARDIAN_ACCUMULATING_END = register("nameless_guardian_accumulating_end");
    public static final RegistryObject<SoundEvent> NAMELESS_GUARDIAN_WHOOSH = register("nameless_guardian_whoosh");
    public static final RegistryObject<SoundEvent> PULSED_GRENADE_LAUNCH = register("pulsed_grenade_launch");
    public static final RegistryObject<SoundEvent> REALM_WARDEN_LANDING = register("realm_warden_landing");
    public static final RegistryObject<SoundEvent> REALM_WARDEN_LEAP = register("realm_warden_leap");
    public static final RegistryObject<SoundEvent> REALM_WARDEN_SHAKE_GROUND = register("realm_warden_shake_ground");
    public static final RegistryObject<SoundEvent> RELIC_ANNIHILATOR_LAUNCH = register("relic_annihilator_launch");
    public static final RegistryObject<SoundEvent> RELIC_OBSERVER_ELECTROMAGNETIC = register("relic_observer_electromagnetic");
    public static final RegistryObject<SoundEvent> RELIC_RIPPER_WHOOSH = register("relic_ripper_whoosh");

    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("eeeabsmobs", name)));
    }
}
