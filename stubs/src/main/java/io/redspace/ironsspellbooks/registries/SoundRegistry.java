// Stand-in for ISS's SoundRegistry (not the real class): only the members this mod calls.
package io.redspace.ironsspellbooks.registries;

import io.redspace.ironsspellbooks.IronsSpellbooks;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class SoundRegistry {
    private static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, IronsSpellbooks.MODID);

    public static final RegistryObject<SoundEvent> ENDER_CAST = SOUND_EVENTS.register("cast.generic.ender",
            () -> SoundEvent.m_262824_(new ResourceLocation(IronsSpellbooks.MODID, "cast.generic.ender")));

    public static void register(IEventBus modBus) {
        SOUND_EVENTS.register(modBus);
    }
}
