// Stand-in for Roaring's RoaringKnightEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Stub of the boss that keeps only its targeting (whoever hurt it first, then the nearest player),
 * a synced death-animation flag starting false, and an animation string that setAnimation stores
 * locally without syncing; no GeckoLib controllers are registered, so nothing animates.
 */
public class RoaringKnightEntity extends Monster implements GeoEntity {
    public static final EntityDataAccessor<Boolean> RK_DEATH_ANIM_STARTED = SynchedEntityData.m_135353_(RoaringKnightEntity.class, EntityDataSerializers.f_135035_);

    private final ServerBossEvent bossInfo = new ServerBossEvent(Component.m_237115_("entity.roaring.roaring_knight"),
            BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.PROGRESS);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    public String animationprocedure = "empty";
    private String syncedAnimation = "undefined";

    public RoaringKnightEntity(EntityType<? extends RoaringKnightEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_();
    }

    /** A hostile boss's target goals: whoever hurt it, else the nearest player. */
    @Override
    protected void m_8099_() {
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(RK_DEATH_ANIM_STARTED, false);
    }

    public void setAnimation(String animation) {
        this.syncedAnimation = animation;
    }

    public String getSyncedAnimation() {
        return syncedAnimation;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
