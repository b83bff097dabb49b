// Stand-in for EEEAB's Mobs' ParticleInit (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ParticleInit {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "eeeabsmobs");

    public static final RegistryObject<SimpleParticleType> CRIT_RING = PARTICLES.register("crit_ring", () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> GUARDIAN_SPARK = PARTICLES.register("guardian_spark", () -> new SimpleParticleType(false));
}
