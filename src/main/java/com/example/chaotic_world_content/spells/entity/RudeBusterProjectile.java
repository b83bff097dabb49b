/*
 * Drives a spell projectile that flies straight, damages and stuns what it hits, and can break
 * connected blocks, in a normal and a stronger "red" variant chosen by a synced flag. Each tick it
 * hit-tests along its velocity, lets the hit handlers run, then moves itself and emits trail
 * particles. Entity and block hits share the same helpers: area damage, damage plus stun, and
 * impact effects. Impact effects run only on the server and discard the projectile. Calling
 * configure or configureRed after construction supplies the damage and the spell. Without a spell,
 * hits only stun.
 */
package com.example.chaotic_world_content.spells.entity;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.equipment.WoodenThornDrops;
import com.example.chaotic_world_content.spamton.SpamtonNeoStringEntity;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class RudeBusterProjectile extends Projectile {
    private static final EntityDataAccessor<Boolean> RED = SynchedEntityData.m_135353_(RudeBusterProjectile.class, EntityDataSerializers.f_135035_);

    private float damage = 15f;
    private AbstractSpell spell;

    public RudeBusterProjectile(EntityType<? extends RudeBusterProjectile> type, Level level) {
        super(type, level);
        // With noPhysics set, the base class leaves movement alone; the tick moves the projectile
        // itself by its velocity.
        this.f_19794_ = true;
    }

    public void configure(float damage, AbstractSpell spell) {
        this.damage = damage;
        this.spell = spell;
    }

    public void configureRed(float damage, AbstractSpell spell) {
        configure(damage, spell);
        this.f_19804_.m_135381_(RED, true);
    }

    public boolean isRed() {
        return (Boolean)this.f_19804_.m_135370_(RED);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 velocity = this.m_20184_();
        // Hit-tests the path of this tick's velocity, using the projectile's own entity filter,
        // before the position changes.
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hit);
        }

        // A hit handler may have discarded the projectile through impact, so stop before moving or
        // spawning a trail.
        if (this.m_213877_()) {
            return;
        }

        this.m_146884_(this.m_20182_().m_82549_(velocity));
        // Yaw and pitch follow the velocity; for example, velocity (1, 0, 0) gives a yaw of
        // atan2(1, 0) = 90 degrees and a pitch of 0.
        this.m_146922_((float)Math.toDegrees(Math.atan2(velocity.f_82479_, velocity.f_82481_)));
        this.m_146926_((float)-Math.toDegrees(Math.atan2(velocity.f_82480_, velocity.m_165924_())));
        if (this.m_9236_() instanceof ServerLevel server) {
            // The trail spawns 0.6 blocks behind the new position along the unit direction of
            // travel.
            Vec3 back = this.m_20182_().m_82546_(velocity.m_82541_().m_82490_(0.6D));
            server.m_8767_(isRed() ? ExampleMod.RED_BUSTER_TRAIL.get() : ExampleMod.RUDE_BUSTER_TRAIL.get(),
                    back.f_82479_, back.f_82480_, back.f_82481_, isRed() ? 3 : 3, isRed() ? 0.10D : 0.16D, isRed() ? 0.10D : 0.16D,
                    isRed() ? 0.10D : 0.16D, 0.01D);
        }

        // The projectile expires after 100 ticks even if it never hits anything.
        if (this.f_19797_ > 100) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        // A string entity is cut rather than damaged, with the projectile itself as the cutter
        // when there is no owner.
        if (hit.m_82443_() instanceof SpamtonNeoStringEntity string) {
            string.cut(this.m_19749_() == null ? this : this.m_19749_());
            impact();
            return;
        }

        // If this is not the server, or the owner or the target is not living, impact is not
        // called and the projectile keeps flying.
        if (this.m_9236_() instanceof ServerLevel && this.m_19749_() instanceof LivingEntity caster && hit.m_82443_() instanceof LivingEntity target) {
            damageAndStun(caster, target);
            // The struck target is excluded from the splash so it takes damage only once.
            damageNearby(caster, target.m_20182_(), target);
            impact();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        super.m_8060_(hit);
        if (this.m_9236_() instanceof ServerLevel server) {
            destroyAxeTarget(server, hit.m_82425_());
            if (this.m_19749_() instanceof LivingEntity caster) {
                damageNearby(caster, hit.m_82450_(), null);
            }
        }
        // Impact is called on every block hit, but it only discards the projectile on the server.
        impact();
    }

    private void damageNearby(LivingEntity caster, Vec3 center, LivingEntity excluded) {
        // The area is a cube, not a sphere: radius 4.25 gives an 8.5-block box for red, and 2.75
        // gives 5.5 blocks otherwise.
        AABB area = new AABB(center, center).m_82400_(isRed() ? 4.25D : 2.75D);
        // A null exclusion excludes nothing, because the candidate entity is never null.
        for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, area, entity -> entity != caster && entity != excluded && entity.m_6084_())) {
            damageAndStun(caster, living);
        }
    }

    private void damageAndStun(LivingEntity caster, LivingEntity target) {
        // With no spell, no damage is dealt, but the stun below still applies.
        if (spell != null) {
            DamageSources.applyDamage(target, damage, spell.getDamageSource(caster));
        }
        // The stun effect is looked up by registry id; if it is not registered, no stun is given.
        MobEffect stunned = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cataclysm", "stunned"));
        if (stunned != null) {
            // The stun lasts 100 ticks for red and 60 otherwise, at amplifier 0, visible and with
            // an icon.
            target.m_7292_(new MobEffectInstance(stunned, isRed() ? 100 : 60, 0, false, true, true));
        }
    }

    private void impact() {
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_5594_(null, this.m_20183_(), isRed() ? SpellRegistry.RED_BUSTER_IMPACT.get() : SpellRegistry.RUDE_IMPACT.get(), SoundSource.PLAYERS, 2f, isRed() ? 0.9f : 1f);
            // The red variant adds a visual entity at the projectile's position and a burst of 24
            // particles.
            if (isRed()) {
                DeltaruneSpellVisualEntity visual = new DeltaruneSpellVisualEntity((net.minecraft.world.entity.EntityType<? extends DeltaruneSpellVisualEntity>) EntityRegistry.DELTARUNE_VISUAL.get(), server);
                visual.configure(4, 28, null);
                visual.m_6027_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                server.m_7967_(visual);
                for (int i = 0; i < 24; i++) {
                    // Each particle gets a random angle around the vertical axis, a vertical
                    // factor in [-1, 1) and a magnitude in [0.35, 1.2).
                    double angle = server.f_46441_.m_188500_() * Math.PI * 2.0D;
                    double lift = server.f_46441_.m_188500_() * 2.0D - 1.0D;
                    double spread = 0.35D + server.f_46441_.m_188500_() * 0.85D;
                    server.m_8767_(ExampleMod.RED_BUSTER_IMPACT.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 1,
                            Math.cos(angle) * spread, lift * spread, Math.sin(angle) * spread, 0.0D);
                }
            } else {
                server.m_8767_(ExampleMod.RUDE_BUSTER_IMPACT.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
            this.m_146870_();
        }
    }

    // Flood-fills connected matching blocks from the hit position and breaks them, up to a size limit.
    private void destroyAxeTarget(ServerLevel level, BlockPos origin) {
        // The origin block chooses the mode: the first tag starts tree mode, another tag starts
        // same-block mode, and red also accepts a third tag. Any other block does nothing.
        BlockState initial = level.m_8055_(origin);
        boolean tree = initial.m_204336_(BlockTags.f_13106_);
        boolean redStone = isRed() && initial.m_204336_(BlockTags.f_144282_);
        if (!tree && !initial.m_204336_(BlockTags.f_144280_) && !redStone) {
            return;
        }

        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        queue.add(origin);
        // Red tree mode allows 1536 positions and normal tree mode 512; the red third tag allows
        // 192, and the remaining case 48.
        int limit = tree ? (isRed() ? 1536 : 512) : redStone ? 192 : 48;
        // The limit counts every visited position, including rejected ones, so it bounds the
        // positions examined, not just the blocks broken.
        while (!queue.isEmpty() && visited.size() < limit) {
            BlockPos pos = queue.removeFirst();
            // A position can be queued several times before it is visited; later copies are
            // skipped here.
            if (!visited.add(pos)) {
                continue;
            }
            BlockState state = level.m_8055_(pos);
            // Tree mode accepts either of two tags, so the fill can spread through both; other
            // modes accept only the origin's exact block.
            boolean valid = tree ? state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13035_)
                    : state.m_60734_() == initial.m_60734_();
            // A negative destroy speed marks an unbreakable block, which is neither broken nor
            // spread through.
            if (!valid || state.m_60800_(level, pos) < 0f) {
                continue;
            }
            // For this one block type, a drop roll runs before the block is broken.
            if (state.m_60713_(Blocks.f_50050_)) {
                WoodenThornDrops.tryDrop(level, pos, level.f_46441_);
            }
            // The block is broken with its drops, and the owner is credited as the breaker.
            level.m_46953_(pos, true, this.m_19749_());
            // Neighbours are all 26 positions of the surrounding 3x3x3 cube, diagonals included.
            for (BlockPos next : BlockPos.m_121940_(pos.m_7918_(-1, -1, -1), pos.m_7918_(1, 1, 1))) {
                if (!visited.contains(next)) {
                    // The positions from the loop may be one reused mutable object, so each is
                    // copied to an immutable position before it is queued.
                    queue.add(next.m_7949_());
                }
            }
        }
    }

    @Override
    protected void m_8097_() {
        // Projectiles start non-red; only configureRed or loaded data switch them to red.
        this.f_19804_.m_135372_(RED, false);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The spell is not stored, so a reloaded projectile has no spell and its hits only stun.
        damage = tag.m_128457_("Damage");
        this.f_19804_.m_135381_(RED, tag.m_128471_("Red"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", damage);
        tag.m_128379_("Red", isRed());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawn packet so clients can create this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
