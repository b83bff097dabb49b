/*
 * A projectile that moves itself each tick by adding its velocity to its position and ignores
 * blocks. On the server it first hurts living non-owners inside its box, stretched by this tick's
 * velocity. Hits go through SansSpellRuntime.hit, limited for each target UUID by HIT_WINDOW. It
 * is removed once its age reaches its lifetime. configure sets the owner, spell, damage, velocity,
 * lifetime and the blue flag. The blue flag is synced so clients can read it through isBlue.
 */
package com.example.chaotic_world_content.spells.entity;

import com.example.chaotic_world_content.spells.SansSpellRuntime;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * A Sans bone: thrown, rising from the ground or blue. It flies straight through blocks, hurts
 * living non-owners it touches (each at most once per HIT_WINDOW ticks) and is discarded after its
 * lifetime.
 */
public class SansBoneEntity extends Projectile {
    private static final EntityDataAccessor<Boolean> BLUE =
            SynchedEntityData.m_135353_(SansBoneEntity.class, EntityDataSerializers.f_135035_);
    private static final int HIT_WINDOW = 10;

    /**
     * Not saved: a reloaded bone still flies but deals no damage, like a reloaded RudeBusterProjectile.
     */
    private AbstractSpell spell;
    private float damage;
    /**
     * This lifetime is used if configure is never called.
     */
    private int lifetime = 40;
    private final Map<UUID, Integer> lastHit = new HashMap<>();

    public SansBoneEntity(EntityType<? extends SansBoneEntity> type, Level level) {
        super(type, level);
        // Ignores block collision, so bones pass through terrain.
        this.f_19794_ = true;
    }

    public void configure(LivingEntity owner, AbstractSpell spell, float damage, Vec3 velocity, int lifetime, boolean blue) {
        this.m_5602_(owner);
        this.spell = spell;
        this.damage = damage;
        this.lifetime = lifetime;
        this.m_20256_(velocity);
        this.f_19804_.m_135381_(BLUE, blue);
    }

    public boolean isBlue() {
        return this.f_19804_.m_135370_(BLUE);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The velocity is read once and used for both the hit box and the move, so the area
        // checked is the area the bone passes through.
        Vec3 velocity = this.m_20184_();
        if (!this.m_9236_().f_46443_) {
            // The owner can be null here. The filter then excludes nobody, but the check below
            // skips every hit.
            Entity owner = this.m_19749_();
            // The box covers this tick's motion, so a fast bone does not skip a target.
            for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82369_(velocity),
                    living -> living.m_6084_() && living != owner)) {
                Integer last = lastHit.get(target.m_20148_());
                // A target hit at age 5 can next be hit at age 15.
                if (last != null && this.f_19797_ - last < HIT_WINDOW) continue;
                // A bone with no spell, such as a reloaded one, deals no damage and records
                // nothing.
                if (owner instanceof LivingEntity caster && spell != null && SansSpellRuntime.hit(caster, target, spell, damage)) {
                    lastHit.put(target.m_20148_(), this.f_19797_);
                }
            }
            // Removal comes after the damage pass, so the final tick still hits.
            if (this.f_19797_ >= lifetime) {
                this.m_146870_();
                return;
            }
        }
        // Both sides apply the same move, so clients follow the server's straight path.
        this.m_146884_(this.m_20182_().m_82549_(velocity));
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(BLUE, false);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // The parent class handles its own saved data first.
        super.m_7378_(tag);
        damage = tag.m_128457_("Damage");
        // A tag without "Lifetime" reads 0, so the bone is removed on its first server tick.
        lifetime = tag.m_128451_("Lifetime");
        this.f_19804_.m_135381_(BLUE, tag.m_128471_("Blue"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", damage);
        tag.m_128405_("Lifetime", lifetime);
        tag.m_128379_("Blue", isBlue());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawn packet creates the bone on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
