package com.example.chaotic_world_content.spells.entity;

import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.summons.BielggMagicSummon;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Copy of its owner made by Mirroring: wears and holds copies of the owner's gear, fights the
 * owner's attackers and targets, and follows the owner. The owner UUID is synced so the renderer
 * can use the owner's skin. Clones never turn on their owner group (MirrorCloneFriendlyFireEvents).
 */
public class MirrorCloneEntity extends PathfinderMob implements BielggMagicSummon {
    private static final EntityDataAccessor<Optional<UUID>> OWNER =
            SynchedEntityData.m_135353_(MirrorCloneEntity.class, EntityDataSerializers.f_135041_);

    public MirrorCloneEntity(EntityType<? extends MirrorCloneEntity> type, Level level) {
        super(type, level);
    }

    public MirrorCloneEntity(Level level, LivingEntity owner) {
        this(EntityRegistry.MIRROR_CLONE.get(), level);
        this.f_19804_.m_135381_(OWNER, Optional.of(owner.m_20148_()));
    }

    public UUID getOwnerUUID() {
        return this.f_19804_.m_135370_(OWNER).orElse(null);
    }

    /**
     * Copies of every worn and held stack. The clone never drops them, so no gear is duplicated.
     */
    public void copyFrom(LivingEntity source) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.m_8061_(slot, source.m_6844_(slot).m_41777_());
            this.m_21409_(slot, 0.0F);
        }
    }

    private LivingEntity getOwner() {
        UUID id = getOwnerUUID();
        return id != null && this.m_9236_() instanceof ServerLevel level && level.m_8791_(id) instanceof LivingEntity owner ? owner : null;
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        LivingEntity owner = getOwner();
        if (owner == null) return;
        // Takes over the owner's fight: whoever attacked the owner first, else what the owner hit.
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            LivingEntity enemy = owner.m_21188_() != null && owner.m_21188_().m_6084_() ? owner.m_21188_() : owner.m_21214_();
            if (enemy != null && enemy.m_6084_() && !MirrorCloneFriendlyFireEvents.areInSameOwnerGroup(this, enemy)) this.m_6710_(enemy);
        }
        // With nothing to fight, it walks back once more than 6 blocks from the owner.
        if ((this.m_5448_() == null || !this.m_5448_().m_6084_()) && this.m_20280_(owner) > 36.0D) {
            this.m_21573_().m_5624_(owner, 1.2D);
        }
    }

    @Override
    public boolean m_7307_(Entity other) {
        return other instanceof LivingEntity living && MirrorCloneFriendlyFireEvents.areInSameOwnerGroup(this, living) || super.m_7307_(other);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER, Optional.empty());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        UUID owner = getOwnerUUID();
        if (owner != null) tag.m_128362_("Owner", owner);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) this.f_19804_.m_135381_(OWNER, Optional.of(tag.m_128342_("Owner")));
    }
}
