// Stand-in for Vampirism's FlyingBloodParticleOptions (not the real class): only the members this mod calls.
package de.teamlapen.vampirism.particle;

import de.teamlapen.vampirism.core.ModParticles;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class FlyingBloodParticleOptions implements ParticleOptions {
    private final int maxAge;
    private final boolean direct;
    private final double targetX;
    private final double targetY;
    private final double targetZ;
    private final float scale;

    public FlyingBloodParticleOptions(int maxAge, boolean direct, double targetX, double targetY, double targetZ, float scale) {
        this.maxAge = maxAge;
        this.direct = direct;
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
        this.scale = scale;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticles.FLYING_BLOOD.get();
    }
}
