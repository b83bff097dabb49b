/*
 * Splits the beam into a precheck, a per-call hit and a release. checkPreCastConditions refuses
 * the cast when SpellTargeting finds no living target other than the caster within RANGE. Each
 * onCast call repeats that search, so the beam follows whatever is found at that moment and deals
 * nothing when nothing is found. On a hit the server damages the target, draws the dust line and,
 * for a player caster, sends a PacketLaserLock with LOCK_TICKS and the target's id.
 * onServerCastComplete sends the releasing packet whether or not the cast was cancelled.
 */
package com.example.chaotic_world_content.unstable.spells;

import com.example.chaotic_world_content.spells.SpellTargeting;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketLaserLock;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.util.Utils;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Continuous beam on a target in sight. Each cast tick burns the target, and a caster who is a
 * player has the view held on it (PacketLaserLock) until the cast ends.
 */
@AutoSpellConfig
public class LaserEX3Spell extends AbstractSpell {
    /**
     * The search distance given to SpellTargeting in both the precheck and each cast call, and
     * shown in the tooltip as a whole number.
     */
    private static final float RANGE = 32.0F;
    // A little longer than the gap between two cast ticks, so the lock holds while the beam does.
    private static final int LOCK_TICKS = 12;

    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "laser_ex3");

    public LaserEX3Spell() {
        this.manaCostPerLevel = 5;
        this.baseSpellPower = 4;
        this.spellPowerPerLevel = 2;
        this.castTime = 100;
        this.baseManaCost = 20;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(
                Component.m_237110_("ui.irons_spellbooks.damage", new Object[]{Utils.stringTruncation(UnstableSpellHelper.damage(this, spellLevel, caster), 1)}),
                Component.m_237110_("tooltip.chaotic_spells.spell.range", new Object[]{(int) RANGE}));
    }

    public CastType getCastType() { return CastType.CONTINUOUS; }
    public DefaultConfig getDefaultConfig() { return UnstableSpellHelper.config(SpellRarity.EPIC, 5, 25.0D); }
    @Override public ResourceLocation getSpellResource() { return this.spellId; }

    @Override
    public boolean checkPreCastConditions(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData) {
        LivingEntity target = SpellTargeting.findLivingTarget(level, entity, RANGE, 0.3F);
        // Also rejects the caster itself if the targeting helper returns it, so the cast does not
        // start without some other living target.
        if (target == null || target == entity) return false;
        return super.checkPreCastConditions(level, spellLevel, entity, playerMagicData);
    }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            // Looked up again rather than kept from the precheck, so it may differ from the entity
            // that allowed the cast. A call that finds no target deals no damage and sends no
            // lock.
            LivingEntity target = SpellTargeting.findLivingTarget(level, entity, RANGE, 0.3F);
            if (target != null && target != entity) {
                DamageSources.applyDamage(target, UnstableSpellHelper.damage(this, spellLevel, entity), getDamageSource(entity));
                // Runs from the caster's m_146892_ position to half the target's height above its
                // feet.
                drawBeam(serverLevel, entity.m_146892_(), target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D));
                if (entity instanceof ServerPlayer player) {
                    // Each hit resends the lock, so while hits keep coming the hold is topped up;
                    // after the last hit no further refresh is sent.
                    NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketLaserLock(LOCK_TICKS, target.m_19879_()));
                }
            }
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }

    @Override
    public void onServerCastComplete(Level level, int spellLevel, LivingEntity entity, MagicData playerMagicData, boolean cancelled) {
        // (0, -1) releases the view.
        if (entity instanceof ServerPlayer player) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketLaserLock(0, -1));
        }
        super.onServerCastComplete(level, spellLevel, entity, playerMagicData, cancelled);
    }

    // One magenta dust particle every half block from the caster's eyes to the target.
    private static void drawBeam(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 step = to.m_82546_(from);
        // Two points per block of distance, at least one. A 10-block gap gives 20 steps and, with
        // both ends included, 21 particles; a zero-length gap still draws 2 particles on the same
        // spot.
        int points = Math.max(1, (int) (step.m_82553_() * 2.0D));
        DustParticleOptions dust = new DustParticleOptions(new Vector3f(1.0F, 0.2F, 0.9F), 1.2F);
        for (int i = 0; i <= points; i++) {
            // i / points runs from 0 to 1 inclusive, so the first particle sits on `from` and the
            // last on `to`.
            Vec3 point = from.m_82549_(step.m_82490_((double) i / points));
            level.m_8767_(dust, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }
}
