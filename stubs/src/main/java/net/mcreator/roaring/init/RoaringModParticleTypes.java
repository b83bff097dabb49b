// Stand-in for Roaring's RoaringModParticleTypes (not the real class): only the members this mod calls.
package net.mcreator.roaring.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers twelve simple particle type ids under the roaring namespace so lookups by id resolve.
 * Each type is built with false, so its particles do not override the client's particle limit.
 */
public class RoaringModParticleTypes {
    public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "roaring");

    public static final RegistryObject<SimpleParticleType> CHARGE = REGISTRY.register("charge", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> CUT = REGISTRY.register("cut", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> DARK_SMOKE = REGISTRY.register("dark_smoke", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> ENERGY = REGISTRY.register("energy", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> EXPLOSION = REGISTRY.register("explosion", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> FOUNTAINSMOKE = REGISTRY.register("fountainsmoke", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> KNIFE_SLASH = REGISTRY.register("knife_slash", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> SHADE_PIECE = REGISTRY.register("shade_piece", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> SHADE_SMOKE = REGISTRY.register("shade_smoke", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> SHOCKWAVE = REGISTRY.register("shockwave", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> SLASH = REGISTRY.register("slash", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> TRAIL = REGISTRY.register("trail", () -> new SimpleParticleType(false));
}
