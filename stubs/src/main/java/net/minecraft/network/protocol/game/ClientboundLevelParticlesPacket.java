// Stand-in for Minecraft's ClientboundLevelParticlesPacket (not the real class): only the members this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

public class ClientboundLevelParticlesPacket implements Packet<ClientGamePacketListener> {
    private final ParticleOptions particle;
    private final double x;
    private final double y;
    private final double z;
    private final int count;

    /**
     * The game's packet keeps the limiter flag, spreads and speed too; this stub drops them.
     */
    public ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z,
                                           float xDist, float yDist, float zDist, float speed, int count) {
        this.particle = particle;
        this.x = x;
        this.y = y;
        this.z = z;
        this.count = count;
    }

    @Override
    public String toString() {
        return "LevelParticles " + particle + " x" + count + " at " + x + ", " + y + ", " + z;
    }
}
