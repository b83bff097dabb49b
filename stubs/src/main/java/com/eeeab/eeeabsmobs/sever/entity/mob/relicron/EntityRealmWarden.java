// Stand-in for EEEAB's Mobs' EntityRealmWarden (not the real class): only the members this mod calls.
package com.eeeab.eeeabsmobs.sever.entity.mob.relicron;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EntityRealmWarden extends EntityAbsRelicron {
    public EntityRealmWarden(EntityType<? extends EntityRealmWarden> type, Level level) {
        super(type, level);
    }

    /**
     * Spawns no particles in this stub; it only logs the particle, radius and position and ignores
     * the other arguments, unlike EEEAB's Mobs, which draws the landing effect.
     */
    private void doLeapLandingEffect(ParticleType<?> particle, float radius, float count, float speed, float size,
            double[] offsets, boolean ring) {
        standin.HostLog.log("particles", "Realm Warden leap landing: " + particle + " ring of radius " + radius
                + " at " + String.format("%.1f,%.1f,%.1f", m_20185_(), m_20186_(), m_20189_()));
    }
}
