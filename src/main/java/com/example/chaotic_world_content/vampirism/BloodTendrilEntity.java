/*
 * Implements a short-lived tendril that stays at the owner's eye level, drags a target toward the
 * owner and then calls VampirismBloodRuntime.finishTendril once. Owner, target, damage, spell
 * level, lifetime and a bite flag live in persistent data. The target's numeric entity id is also
 * kept in synced data so clients can find the target through target(). Server ticks drive the pull
 * and the finish, and the lifetime is 34 ticks for a bite and 24 otherwise.
 */
package com.example.chaotic_world_content.vampirism;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public final class BloodTendrilEntity extends Entity {
    /**
     * Starts at -1 from m_8097_ and is refreshed every server tick from the target resolved by
     * UUID.
     */
    private static final EntityDataAccessor<Integer> TARGET_ID =
            SynchedEntityData.m_135353_(BloodTendrilEntity.class, EntityDataSerializers.f_135028_);
    private static final String OWNER = "ExampleBloodOwner";
    private static final String TARGET = "ExampleBloodTarget";
    private static final String DAMAGE = "ExampleBloodDamage";
    private static final String LIFE = "ExampleBloodLife";
    private static final String BITE = "ExampleBloodBite";
    private static final String LEVEL = "ExampleBloodLevel";

    public BloodTendrilEntity(EntityType<? extends BloodTendrilEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void initialize(LivingEntity owner, LivingEntity target, float damage, int spellLevel, boolean bite) {
        CompoundTag tag = this.getPersistentData();
        tag.m_128362_(OWNER, owner.m_20148_());
        tag.m_128362_(TARGET, target.m_20148_());
        tag.m_128350_(DAMAGE, damage);
        tag.m_128405_(LEVEL, spellLevel);
        tag.m_128405_(LIFE, bite ? 34 : 24);
        tag.m_128379_(BITE, bite);
        this.f_19804_.m_135381_(TARGET_ID, target.m_19879_());
        // Starts 0.35 below the owner's eye position, the same anchor the tick keeps it at.
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.35D, owner.m_20189_());
    }

    public Entity target() {
        // Reads synced data rather than persistent data, so the lookup also works on the client.
        return this.m_9236_().m_6815_(this.f_19804_.m_135370_(TARGET_ID));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(this.m_9236_() instanceof ServerLevel server)
                || !this.getPersistentData().m_128403_(OWNER) || !this.getPersistentData().m_128403_(TARGET)) {
            return;
        }
        Entity ownerEntity = server.m_8791_(this.getPersistentData().m_128342_(OWNER));
        Entity targetEntity = server.m_8791_(this.getPersistentData().m_128342_(TARGET));
        // Removes the tendril if either party cannot be resolved as a living entity or the target
        // has died. A dead owner does not end it here.
        if (!(ownerEntity instanceof LivingEntity owner) || !(targetEntity instanceof LivingEntity target)
                || !target.m_6084_()) {
            this.m_146870_();
            return;
        }
        // Dark fountains are never pulled.
        if (isDarkFountain(target)) {
            // Clears the target's velocity before removing the tendril, which cancels any pull
            // already applied.
            target.m_20256_(Vec3.f_82478_);
            this.m_146870_();
            return;
        }
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.35D, owner.m_20189_());
        this.f_19804_.m_135381_(TARGET_ID, target.m_19879_());
        Vec3 pull = this.m_20182_().m_82546_(target.m_20182_());
        boolean bite = this.getPersistentData().m_128471_(BITE);
        // There is no pull during the first four ticks or once the target is within 1.65 blocks.
        // After that, velocity becomes 35 percent of its old value plus a unit vector toward the
        // tendril, scaled by 0.90 for a bite or 0.62 otherwise.
        if (this.f_19797_ >= 4 && target.m_20270_(owner) > 1.65D) {
            target.m_20256_(target.m_20184_().m_82490_(0.35D).m_82549_(pull.m_82541_().m_82490_(bite ? 0.90D : 0.62D)));
        }
        // A bite finishes as soon as the target is within 1.65 blocks or at tick 30 (life 34 minus
        // 4). A plain tendril finishes only at tick 20 (life 24 minus 4).
        boolean reached = bite
                ? target.m_20270_(owner) <= 1.65D || this.f_19797_ >= this.getPersistentData().m_128451_(LIFE) - 4
                : this.f_19797_ >= this.getPersistentData().m_128451_(LIFE) - 4;
        // The flag in persistent data stops finishTendril from running again on later ticks. The
        // pull length passed is the distance at this tick.
        if (reached && !this.getPersistentData().m_128471_("ExampleBloodFinished")) {
            this.getPersistentData().m_128379_("ExampleBloodFinished", true);
            VampirismBloodRuntime.finishTendril(owner, target, this.getPersistentData().m_128457_(DAMAGE),
                    this.getPersistentData().m_128451_(LEVEL), bite, pull.m_82553_());
            // Bites end right after finishing, while plain tendrils keep pulling until their full
            // lifetime.
            if (bite) {
                this.m_146870_();
                return;
            }
        }
        if (this.f_19797_ >= this.getPersistentData().m_128451_(LIFE)) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(TARGET_ID, -1);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.getPersistentData().m_128391_(tag.m_128469_("BloodTendril"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("BloodTendril", this.getPersistentData().m_6426_());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    private static boolean isDarkFountain(Entity entity) {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // Matches only the entity type registered as roaring:dark_fountain. An unregistered type
        // gives a null key and never matches.
        return key != null && "roaring".equals(key.m_135827_()) && "dark_fountain".equals(key.m_135815_());
    }
}
