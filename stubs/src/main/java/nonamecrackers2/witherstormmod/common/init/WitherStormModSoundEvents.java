// Stand-in for Wither Storm Mod's WitherStormModSoundEvents (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class WitherStormModSoundEvents {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "witherstormmod");

    public static final RegistryObject<SoundEvent> FLAMING_SKULL_IMPACT = register("flaming_skull_impact");
    public static final RegistryObject<SoundEvent> MOB_CURED = register("mob_cured");
    public static final RegistryObject<SoundEvent> MOB_INFECTED = register("mob_infected");
    public static final RegistryObject<SoundEvent> WITHERED_SYMBIONT_SUMMON = register("withered_symbiont_summon");
    public static final RegistryObject<SoundEvent> WITHER_STORM_SHOOT = register("wither_storm_shoot");
    public static final RegistryObject<SoundEvent> WITHER_STORM_TRACTOR_BEAM = register("wither_storm_tractor_beam");
    public static final RegistryObject<SoundEvent> WITHER_STORM_TRACTOR_BEAM_ACTIVATES = register("wither_storm_tractor_beam_activates");

    private static RegistryObject<SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("witherstormmod", name)));
    }
}
