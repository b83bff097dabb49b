// Stand-in for Vampirism's ModParticles (not the real class): only the members this mod calls.
package de.teamlapen.vampirism.core;

import de.teamlapen.vampirism.particle.FlyingBloodParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "vampirism");

    public static final RegistryObject<ParticleType<FlyingBloodParticleOptions>> FLYING_BLOOD = PARTICLE_TYPES.register("flying_blood", () -> new ParticleType<>(false));

    public static void spawnParticlesServer(Level level, ParticleOptions particle, double x, double y, double z, int count,
            double xOffset, double yOffset, double zOffset, double speed) {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(particle, x, y, z, count, xOffset, yOffset, zOffset, speed);
        }
    }
}
