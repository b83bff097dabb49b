// Stand-in for Minecraft's Explosion (not the real class): the members this mod calls, and the game's blast that Level.explode runs.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

public class Explosion {
    private final Level level;
    private final Entity direct;
    private final Entity indirect;
    private final Vec3 center;
    private final float radius;
    private final boolean breakBlocks;

    public Explosion(Level level, Entity source, Vec3 center, float radius, boolean breakBlocks) {
        this.level = level;
        this.direct = source;
        this.indirect = source instanceof Projectile projectile ? projectile.m_19749_() : source instanceof LivingEntity ? source : null;
        this.center = center;
        this.radius = radius;
        this.breakBlocks = breakBlocks;
    }

    public Entity m_253049_() {
        return direct;
    }

    public Entity m_252906_() {
        return indirect;
    }

    /**
     * The game's blast: the blocks its rays break and the entities within twice its radius go to
     * Forge's Detonate event; then each entity left takes damage falling off with distance and is
     * pushed away, and each block left is exploded.
     */
    void explode() {
        standin.HostLog.log("explosion", String.format("radius %.1f at %.1f,%.1f,%.1f by %s", radius, center.f_82479_, center.f_82480_, center.f_82481_, direct));
        List<BlockPos> blocks = breakBlocks ? rayBlocks() : new ArrayList<>();
        float reach = radius * 2.0F;
        List<Entity> entities = level.m_6249_(direct, new AABB(center, center).m_82400_(reach + 1.0D), entity -> true);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, blocks, entities));
        for (Entity entity : entities) {
            double distance = Math.sqrt(entity.m_20238_(center)) / reach;
            Vec3 away = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_()).m_82546_(center);
            if (distance > 1.0D || away.m_82556_() == 0.0D) continue;
            double impact = (1.0D - distance) * seenPercent(entity);
            entity.m_6469_(level.m_269111_().m_269036_(direct, indirect), (int) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D));
            entity.m_20256_(entity.m_20184_().m_82549_(away.m_82541_().m_82490_(impact)));
        }
        for (BlockPos pos : blocks) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_()) state.m_60734_().onBlockExploded(state, level, pos, this);
        }
    }

    /** The game's rays from the centre: each loses power with distance and with the blast resistance of the blocks it crosses. */
    private List<BlockPos> rayBlocks() {
        Set<BlockPos> blocks = new LinkedHashSet<>();
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                for (int k = 0; k < 16; k++) {
                    if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
                    Vec3 step = new Vec3(i / 15.0D * 2.0D - 1.0D, j / 15.0D * 2.0D - 1.0D, k / 15.0D * 2.0D - 1.0D).m_82541_().m_82490_(0.3D);
                    Vec3 at = center;
                    for (float power = radius * (0.7F + level.f_46441_.m_188501_() * 0.6F); power > 0.0F; power -= 0.22500001F) {
                        BlockPos pos = BlockPos.m_274446_(at);
                        BlockState state = level.m_8055_(pos);
                        if (!state.m_60795_()) {
                            power -= (state.m_60734_().explosionResistance() + 0.3F) * 0.3F;
                            if (power > 0.0F) blocks.add(pos);
                        }
                        at = at.m_82549_(step);
                    }
                }
            }
        }
        return new ArrayList<>(blocks);
    }

    /** The share of points on the entity's box from which the centre is not hidden by a block. */
    private float seenPercent(Entity entity) {
        AABB box = entity.m_20191_();
        double dx = 1.0D / ((box.maxX - box.minX) * 2.0D + 1.0D), dy = 1.0D / ((box.maxY - box.minY) * 2.0D + 1.0D), dz = 1.0D / ((box.maxZ - box.minZ) * 2.0D + 1.0D);
        int seen = 0, all = 0;
        for (double a = 0.0D; a <= 1.0D; a += dx) {
            for (double b = 0.0D; b <= 1.0D; b += dy) {
                for (double c = 0.0D; c <= 1.0D; c += dz) {
                    Vec3 point = new Vec3(box.minX + (box.maxX - box.minX) * a, box.minY + (box.maxY - box.minY) * b, box.minZ + (box.maxZ - box.minZ) * c);
                    if (level.m_45547_(new ClipContext(point, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).m_6662_() == HitResult.Type.MISS) seen++;
                    all++;
                }
            }
        }
        return (float) seen / all;
    }
}
