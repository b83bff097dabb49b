/*
 * Defines a Creeper variant that shares the gloam's head-glitch and smoke routine. Each m_8107_
 * call, when f_46443_ is false, either counts the synced HEAD_GLITCH_TICKS down or advances the
 * wait for the next glitch, then puffs one DARK_SMOKE particle. getHeadGlitchTicks exposes the
 * synced counter. Sounds and the extra living_shadow drop come from the roaring registries, with
 * the parent's sounds used as fallback.
 */
package com.example.chaotic_world_content.roaring.entity;

import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ShadedCreeperEntity extends Creeper {
    /**
     * Synced count of calls left in the current glitch, 0 when idle; only tickHeadGlitch writes it
     * after m_8097_ registers it.
     */
    private static final EntityDataAccessor<Integer> HEAD_GLITCH_TICKS =
            SynchedEntityData.m_135353_(ShadedCreeperEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Wait before the first glitch: 70 plus the f_19796_.m_188503_(100) added in the constructor.
     */
    private int nextHeadGlitch = 70;

    public ShadedCreeperEntity(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
        this.f_21364_ = 7;
        this.nextHeadGlitch += this.f_19796_.m_188503_(100);
    }

    public static AttributeSupplier.Builder m_32318_() {
        // Starts from the Creeper attribute set and overrides four of its values.
        return Creeper.m_32318_()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22284_, 4.0D)
                .m_22268_(Attributes.f_22279_, 0.28D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(HEAD_GLITCH_TICKS, 0);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The glitch and smoke run only when f_46443_ is false, after the parent step has
        // finished.
        if (this.m_9236_().f_46443_) {
            return;
        }
        this.tickHeadGlitch();
        this.emitDarkSmoke();
    }

    private void tickHeadGlitch() {
        int ticks = this.f_19804_.m_135370_(HEAD_GLITCH_TICKS);
        // The wait pauses while a glitch runs; for example, with nextHeadGlitch at 1, a call drops
        // it to 0, starts a glitch of 6 plus m_188503_(7) calls and reloads the wait with 65 plus
        // m_188503_(140).
        if (ticks > 0) {
            this.f_19804_.m_135381_(HEAD_GLITCH_TICKS, ticks - 1);
            return;
        }
        if (--this.nextHeadGlitch <= 0) {
            this.f_19804_.m_135381_(HEAD_GLITCH_TICKS, 6 + this.f_19796_.m_188503_(7));
            this.nextHeadGlitch = 65 + this.f_19796_.m_188503_(140);
        }
    }

    private void emitDarkSmoke() {
        if (!(this.m_9236_() instanceof ServerLevel server)) return;
        // One particle per call at the point from m_20208_(0.85D), m_20187_() and m_20262_(0.85D),
        // with small spread and speed.
        server.m_8767_(RoaringModParticleTypes.DARK_SMOKE.get(),
                this.m_20208_(0.85D), this.m_20187_(),
                this.m_20262_(0.85D), 1, 0.025D, 0.035D, 0.025D, 0.004D);
    }

    public int getHeadGlitchTicks() {
        return this.f_19804_.m_135370_(HEAD_GLITCH_TICKS);
    }

    @Override
    public boolean m_7090_() {
        return true;
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    @Override
    protected SoundEvent m_7515_() {
        return roaringSound("entity.shade.idle", super.m_7515_());
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return roaringSound("entity.shade.hurt", super.m_7975_(source));
    }

    @Override
    protected SoundEvent m_5592_() {
        return roaringSound("entity.shade.death", super.m_5592_());
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Drops 1 plus m_188503_(3) living_shadow beyond the parent's drops, skipped when the item
        // lookup gives null.
        Item livingShadow = ForgeRegistries.ITEMS.getValue(new ResourceLocation("roaring", "living_shadow"));
        if (livingShadow != null) {
            this.m_19983_(new ItemStack(livingShadow, 1 + this.f_19796_.m_188503_(3)));
        }
    }

    @Override
    public float m_6100_() {
        return 0.3F;
    }

    private static SoundEvent roaringSound(String path, SoundEvent fallback) {
        // Uses the roaring sound when it is registered, otherwise the parent's sound passed in.
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("roaring", path));
        return sound == null ? fallback : sound;
    }
}
