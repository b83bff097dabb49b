/*
 * A server-driven timeline keyed to the entity's age. The prepare sound plays at age 1 and the
 * beam sound at age charge. The beam deals damage on each tick from charge until charge +
 * BEAM_TICKS, and then the entity is removed. configure has to be called before that point,
 * because it sets the owner, the spell, the damage and the synced charge. Without it the charge
 * stays at 20 and there is no owner or spell, so the beam hits nothing. A map holding the tick of
 * each target's last hit limits how often each target is damaged.
 */
package com.example.chaotic_world_content.spells.entity;

import com.example.chaotic_world_content.spells.SansSpellRuntime;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Floating skull. It charges for CHARGE ticks (synced, so clients can tell the phase from the tick
 * count), then fires a beam along its facing for BEAM_TICKS and is removed.
 */
public class GasterBlasterEntity extends Entity {
    private static final EntityDataAccessor<Integer> CHARGE =
            SynchedEntityData.m_135353_(GasterBlasterEntity.class, EntityDataSerializers.f_135028_);
    public static final int BEAM_TICKS = 12;
    private static final double BEAM_LENGTH = 24.0D;
    private static final double BEAM_RADIUS = 0.6D;
    /**
     * A target is hit again once 10 or more ticks have passed since its last hit. That gives at
     * most two hits in a 12-tick beam, at offsets 0 and 10.
     */
    private static final int HIT_WINDOW = 10;

    private UUID ownerId;
    /**
     * Not saved: a reloaded blaster still fires, but harmlessly.
     */
    private AbstractSpell spell;
    private float damage;
    /**
     * Keyed by UUID and never cleared or saved.
     */
    private final Map<UUID, Integer> lastHit = new HashMap<>();

    public GasterBlasterEntity(EntityType<? extends GasterBlasterEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void configure(LivingEntity owner, AbstractSpell spell, float damage, int charge) {
        this.ownerId = owner.m_20148_();
        this.spell = spell;
        this.damage = damage;
        this.f_19804_.m_135381_(CHARGE, charge);
    }

    public int charge() {
        return this.f_19804_.m_135370_(CHARGE);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients run only the base tick. Sounds, damage and removal all happen on the server.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        int charge = charge();
        if (this.f_19797_ == 1) {
            level.m_5594_(null, this.m_20183_(), SpellRegistry.BLASTER_PREPARE_SOUND.get(), SoundSource.PLAYERS, 1.5F, 1.0F);
        }
        if (this.f_19797_ == charge) {
            level.m_5594_(null, this.m_20183_(), SpellRegistry.BLASTER_BEAM_SOUND.get(), SoundSource.PLAYERS, 2.0F, 1.0F);
        }
        // The removal check comes before the beam. With charge 20 the beam fires at ages 20 to 31,
        // and the entity is removed at age 32.
        if (this.f_19797_ >= charge + BEAM_TICKS) {
            this.m_146870_();
            return;
        }
        // The owner is looked up by UUID on each tick. While the owner is not found in this level,
        // the beam does no harm.
        if (this.f_19797_ >= charge && spell != null && ownerId != null
                && level.m_8791_(ownerId) instanceof LivingEntity owner) {
            fireBeam(level, owner);
        }
    }

    private void fireBeam(ServerLevel level, LivingEntity owner) {
        Vec3 start = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.5D, 0.0D);
        // The beam runs 24 blocks along the facing direction, starting from the blaster's
        // mid-height.
        Vec3 end = start.m_82549_(this.m_20154_().m_82490_(BEAM_LENGTH));
        // The box spanning start to end, grown by the radius plus 1, is only a coarse first
        // filter.
        for (LivingEntity target : level.m_6443_(LivingEntity.class, new AABB(start, end).m_82400_(BEAM_RADIUS + 1.0D),
                living -> living.m_6084_() && living != owner)) {
            // Only entities whose box, grown by the beam radius, lies on the beam line are hit.
            AABB box = target.m_20191_().m_82400_(BEAM_RADIUS);
            // A target counts if the beam starts inside its grown box or if the segment from start
            // to end crosses that box.
            if (!box.m_82390_(start) && box.m_82371_(start, end).isEmpty()) continue;
            Integer last = lastHit.get(target.m_20148_());
            if (last != null && this.f_19797_ - last < HIT_WINDOW) continue;
            // The tick is recorded only when hit reports success, so a hit that fails can land on
            // the next tick.
            if (SansSpellRuntime.hit(owner, target, spell, damage)) lastHit.put(target.m_20148_(), this.f_19797_);
        }
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(CHARGE, 20);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
        damage = tag.m_128457_("Damage");
        // A tag without "Charge" reads 0, so the beam starts straight away.
        this.f_19804_.m_135381_(CHARGE, tag.m_128451_("Charge"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        tag.m_128350_("Damage", damage);
        tag.m_128405_("Charge", charge());
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawn packet creates the entity on clients.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
