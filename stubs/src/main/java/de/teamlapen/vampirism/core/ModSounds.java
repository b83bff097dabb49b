// Stand-in for Vampirism's ModSounds (not the real class): only the members this mod calls.
package de.teamlapen.vampirism.core;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "vampirism");

    public static final RegistryObject<SoundEvent> AMBIENT_BLOOD_DRIPPING = register("ambient_blood_dripping");
    public static final RegistryObject<SoundEvent> BLOOD_PROJECTILE_HIT = register("blood_projectile_hit");
    public static final RegistryObject<SoundEvent> STAKE = register("stake");
    public static final RegistryObject<SoundEvent> VAMPIRE_BITE = register("vampire_bite");

    private static RegistryObject<SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("vampirism", name)));
    }
}
