// Stand-in for Minecraft's ClientLevel (not the real class): only the members this mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Map<ParticleType<?>, double[]> addedParticles = new LinkedHashMap<>();
    private final boolean hasSkyLight;

    /** As the game's: the dimension type (here whether it has sky light) comes with the server's login or respawn packet. */
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean hasSkyLight) {
        super(dimension, registryAccess, true);
        this.hasSkyLight = hasSkyLight;
    }

    @Override
    public boolean hasSkyLight() {
        return hasSkyLight;
    }

    @Override
    public List<AbstractClientPlayer> m_6907_() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Entity entity : liveEntities()) {
            if (entity instanceof AbstractClientPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    public Iterable<Entity> m_104735_() {
        return liveEntities();
    }

    /** addParticle: the particle engine takes a new particle; the host keeps each type's count and first place until it prints them. */
    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        addedParticles.computeIfAbsent(particle.m_6012_(), type -> new double[] {0.0D, x, y, z})[0]++;
    }

    /** The particles added since the last call: each type with {count, x, y, z} of its first. */
    public Map<ParticleType<?>, double[]> takeAddedParticles() {
        Map<ParticleType<?>, double[]> taken = new LinkedHashMap<>(addedParticles);
        addedParticles.clear();
        return taken;
    }
}
