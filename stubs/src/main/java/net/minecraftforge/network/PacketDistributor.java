// Stand-in for Forge's PacketDistributor (not the real class): names who a packet goes to (a player, players near a point, an entity's trackers).
package net.minecraftforge.network;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import java.util.function.Supplier;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>("PLAYER");
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>("NEAR");
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>("TRACKING_ENTITY");
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>("TRACKING_ENTITY_AND_SELF");
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>("ALL");
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>("SERVER");

    private final String name;

    private PacketDistributor(String name) {
        this.name = name;
    }

    /**
     * Calls the supplier at once and keeps only its value, where Forge resolves it when the packet
     * is sent. The target built here sends nothing itself.
     */
    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, input.get());
    }

    @Override
    public String toString() {
        return name;
    }

    public record PacketTarget(PacketDistributor<?> distributor, Object target) {
        @Override
        public String toString() {
            return target == null ? distributor.toString() : distributor + " " + target;
        }
    }

    public record TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this(null, x, y, z, r2, dim);
        }
    }
}
