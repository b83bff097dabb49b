/*
 * Moves a slash projectile in a straight line and does all collision work on the server. Each tick
 * it may stop at a block, cut the nearest string entity, or damage every eligible living entity in
 * the box it sweeps. It passes through living targets and remembers each one it damages, so none
 * is hit twice. Clients only move it. When a ShadowedZombieEntity owns the slash, it ignores
 * blocks and spares a fixed group of related mob types. The reverse flag is synced and saved but
 * is not used by the logic here.
 */
package com.example.chaotic_world_content.spells.entity;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.roaring.entity.GloamEntity;
import com.example.chaotic_world_content.roaring.entity.ShadedCreeperEntity;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import com.example.chaotic_world_content.spamton.SpamtonNeoStringEntity;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.mcreator.roaring.entity.ShadeEntity;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class XSlashProjectile extends Projectile {
    private static final EntityDataAccessor<Boolean> REVERSE =
            SynchedEntityData.m_135353_(XSlashProjectile.class, EntityDataSerializers.f_135035_);

    /**
     * Holds the UUIDs of entities already damaged or tried for a cut. It is kept only in memory
     * and is not saved.
     */
    private final Set<UUID> hitEntities = new HashSet<>();
    private float damage = 3f;

    public XSlashProjectile(EntityType<? extends XSlashProjectile> type, Level level) {
        super(type, level);
        // With noPhysics set, the tick moves the projectile to start plus velocity itself.
        this.f_19794_ = true;
    }

    public void configure(float damage, boolean reverse) {
        this.damage = damage;
        this.f_19804_.m_135381_(REVERSE, reverse);
    }

    public boolean isReverse() {
        return (Boolean)this.f_19804_.m_135370_(REVERSE);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 start = this.m_20182_();
        Vec3 end = start.m_82549_(this.m_20184_());
        if (!this.m_9236_().f_46443_) {
            Entity owner = this.m_19749_();
            boolean shadowedZombieSlash = owner instanceof ShadowedZombieEntity;
            // Slashes owned by a shadowed zombie skip the block check and pass through terrain.
            if (!shadowedZombieSlash) {
                HitResult blockHit = this.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
                if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
                    Vec3 impact = blockHit.m_82450_();
                    ((ServerLevel)this.m_9236_()).m_8767_(ExampleMod.X_SLASH_BLOCK_IMPACT.get(),
                            impact.f_82479_, impact.f_82480_, impact.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                    this.m_146870_();
                    return;
                }
            }

            // The swept box is the current bounding box stretched by this tick's velocity, then
            // grown by 0.65 on every side.
            AABB swept = this.m_20191_().m_82369_(this.m_20184_()).m_82400_(0.65D);
            // Only the nearest live string entity not yet tried is considered.
            SpamtonNeoStringEntity string = this.m_9236_().m_6443_(SpamtonNeoStringEntity.class, swept, candidate -> candidate.m_6084_()
                    && !hitEntities.contains(candidate.m_20148_())).stream()
                    .min(Comparator.comparingDouble(candidate -> candidate.m_20280_(this))).orElse(null);
            // The UUID is recorded before the cut, so a failed cut is never retried, and the slash
            // keeps flying when the cut returns false.
            if (string != null && hitEntities.add(string.m_20148_()) && string.cut(owner == null ? this : owner)) {
                ((ServerLevel)this.m_9236_()).m_8767_(ExampleMod.X_SLASH_ENTITY_IMPACT.get(),
                        string.m_20185_(), string.m_20186_(), string.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
                this.m_146870_();
                return;
            }

            // Targets are not removed after a hit; the slash pierces and can damage several
            // entities in one tick.
            for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, swept,
                    living -> living.m_6084_() && living != owner && !hitEntities.contains(living.m_20148_()))) {
                // Damage needs a living owner and a target that is not an ally of it. A shadowed
                // zombie's slash also spares the protected types below.
                if (owner instanceof LivingEntity caster && (!caster.m_7307_(target)
                        && (!shadowedZombieSlash || !isShadowedZombieProtectedTarget(target)))) {
                    DamageSources.applyDamage(target, damage, SpellRegistry.X_SLASH.get().getDamageSource(caster));
                    // Only damaged targets are recorded, so an ally or protected mob is checked
                    // again on later ticks.
                    hitEntities.add(target.m_20148_());
                    ((ServerLevel)this.m_9236_()).m_8767_(ExampleMod.X_SLASH_ENTITY_IMPACT.get(),
                            target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D, target.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
                }
            }

            // The trail spawns 0.30 blocks behind the start position, against the direction of
            // travel.
            Vec3 back = start.m_82546_(this.m_20184_().m_82541_().m_82490_(0.30D));
            ((ServerLevel)this.m_9236_()).m_8767_(ExampleMod.X_SLASH_TRAIL.get(), back.f_82479_, back.f_82480_, back.f_82481_,
                    3, 0.28D, 0.28D, 0.28D, 0.015D);
        }

        // The move happens after the checks, so each tick tests the path from the old position to
        // this new one.
        this.m_146884_(end);
        // The slash expires after 45 ticks.
        if (this.f_19797_ > 45) {
            this.m_146870_();
        }
    }

    /**
     * Lists the mob types that a shadowed zombie's slash never damages.
     */
    private static boolean isShadowedZombieProtectedTarget(LivingEntity target) {
        return target instanceof ShadowedZombieEntity
                || target instanceof ShadeEntity
                || (Object) target instanceof ShadedCreeperEntity
                || target instanceof GloamEntity;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(REVERSE, false);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The hit set is not restored, so a reloaded slash can hit earlier targets again.
        damage = tag.m_128457_("Damage");
        this.f_19804_.m_135381_(REVERSE, tag.m_128471_("Reverse"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", damage);
        tag.m_128379_("Reverse", isReverse());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
