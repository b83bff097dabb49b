/*
 * Runs timed shock spell effects on the server. start records a Cast for a target, and at the END
 * phase of each server tick every Cast, Freeze and Burn advances, and those whose tick returns
 * false are dropped. A Cast plays particles for 28 ticks and at age 15 either deals fire damage in
 * an area and attaches a Burn to each victim, or deals ice damage and pins a surviving target with
 * a Freeze. struggle lets a frozen player work toward breaking free. All three maps are keyed by
 * the target's m_20148_ id, so a new effect on the same target replaces the earlier one.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.darkworld.world.GlaceirGloamRuntime;
import com.example.chaotic_world_content.equipment.WinterEquipmentEvents;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketShockState;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.network.casting.CancelCastPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShockRuntime {
    private ShockRuntime() {}
    /**
     * These private maps are changed only by start, struggle, impact and the tick handler, and
     * each keeps its entity references until the entry's tick returns false.
     */
    private static final Map<UUID, Cast> CASTS = new HashMap<>();
    private static final Map<UUID, Freeze> FROZEN = new HashMap<>();
    private static final Map<UUID, Burn> BURNS = new HashMap<>();

    public static void start(ServerLevel level, LivingEntity caster, LivingEntity target, AbstractSpell spell, float damage, boolean fire) {
        Vec3[] slots = new Vec3[3];
        // Makes three random offsets per target: horizontal within ±0.425 × width around the
        // centre, vertical from 0.2 up to 0.2 + 0.75 × height.
        for (int i = 0; i < slots.length; i++) slots[i] = new Vec3((level.f_46441_.m_188500_() - .5) * target.m_20205_() * .85, .2 + level.f_46441_.m_188500_() * target.m_20206_() * .75, (level.f_46441_.m_188500_() - .5) * target.m_20205_() * .85);
        CASTS.put(target.m_20148_(), new Cast(level, caster, target, spell, damage, fire, slots));
        // The fire sound plays at volume 4.5, the ice sound at 1.8.
        level.m_5594_(null, target.m_20183_(), fire ? SpellRegistry.FIRE_SHOCK_SOUND.get() : SpellRegistry.ICE_SHOCK_SOUND.get(), SoundSource.PLAYERS, fire ? 4.5f : 1.8f, 1f);
    }

    /**
     * Each call adds one struggle, and Freeze ends once 18 have built up; calls for a player who
     * is not frozen do nothing.
     */
    public static void struggle(ServerPlayer player) { Freeze freeze = FROZEN.get(player.m_20148_()); if (freeze != null) freeze.struggles += 1; }

    @SubscribeEvent public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // removeIf on values() deletes the map entries whose tick returned false; a Freeze has
        // already called finish inside its own tick.
        CASTS.values().removeIf(cast -> !cast.tick());
        FROZEN.values().removeIf(freeze -> !freeze.tick());
        BURNS.values().removeIf(burn -> !burn.tick());
    }

    private static void particle(ServerLevel level, SimpleParticleType type, Vec3 pos) { level.m_8767_(type, pos.f_82479_, pos.f_82480_, pos.f_82481_, 0, 0, 0, 0, 0); }

    private static final class Cast {
        final ServerLevel level; final LivingEntity caster, target; final AbstractSpell spell; final float damage; final boolean fire; final Vec3[] offsets; int age;
        Cast(ServerLevel level, LivingEntity caster, LivingEntity target, AbstractSpell spell, float damage, boolean fire, Vec3[] offsets) { this.level = level; this.caster = caster; this.target = target; this.spell = spell; this.damage = damage; this.fire = fire; this.offsets = offsets; }
        boolean tick() {
            // A Cast runs for ages 0 through 27, which is 28 ticks, and stops early if m_6084_
            // turns false or the target is in a different level.
            if (!target.m_6084_() || target.m_9236_() != level || age > 27) return false;
            var type = fire ? ExampleMod.SHOCK_FIRE.get() : ExampleMod.SHOCK_ICE.get();
            // Points appear one at a time: one for ages 0–3, two for 4–7, all three from age 8.
            int visible = age < 4 ? 1 : age < 8 ? 2 : 3;
            for (int i = 0; i < visible; i++) {
                Vec3 pos = target.m_20182_().m_82549_(offsets[i]);
                // For ages 9–14 the points leave their offsets and circle at radius 0.75 and 55%
                // of the height, spaced 120° apart and advancing 1.8 radians per tick.
                if (age >= 9 && age < 15) { double a = (age - 9) * 1.8 + i * Math.PI * 2 / 3; pos = target.m_20182_().m_82520_(Math.cos(a) * .75, target.m_20206_() * .55, Math.sin(a) * .75); }
                particle(level, type, pos);
                // From age 15 on, each point gets four extra particles circling at radius 0.48 and
                // bobbing up to ±0.22 in height.
                if (age >= 15) for (int c = 0; c < 4; c++) { double a = c * Math.PI / 2 + age * .55 + i; particle(level, type, pos.m_82520_(Math.cos(a) * .48, Math.sin(a * 1.7) * .22, Math.sin(a) * .48)); }
            }
            // Impact runs exactly once, at age 15, the same tick the extra particles begin.
            if (age == 15) impact();
            age++; return true;
        }
        void impact() {
            if (fire) {
                particle(level, ExampleMod.FIRE_SHOCK_IMPACT.get(), target.m_146892_());
                // Hits each living entity in the target's box grown by 6, the target included but
                // not the caster, and gives each a new Burn that replaces any Burn already
                // running.
                for (LivingEntity e : level.m_6443_(LivingEntity.class, target.m_20191_().m_82400_(6), e -> e != caster && e.m_6084_())) {
                    DamageSources.applyDamage(e, damage, spell.getDamageSource(caster));
                    BURNS.put(e.m_20148_(), new Burn(level, caster, e, spell));
                }
            } else {
                // When freezeForSpell returns true, no damage or Freeze is applied here.
                if (GlaceirGloamRuntime.freezeForSpell(level, caster, target, new ResourceLocation("chaotic_spells", "ice_shock"))) return;
                boolean wasAlive = target.m_6084_();
                // The position is taken before damage, so the frozen victim is created with where
                // the target stood when hit.
                Vec3 popPos = target.m_20182_();
                WinterEquipmentEvents.markIceKillCandidate(target, caster, "ice_shock");
                DamageSources.applyDamage(target, damage, spell.getDamageSource(caster));
                // Only a hit that takes the target from alive to not alive creates a frozen
                // victim; a target that survives falls through to the Freeze.
                if (wasAlive && !target.m_6084_()) {
                    SnowgraveRuntime.createFrozenVictim(level, caster, target, popPos);
                    return;
                }
                // The old Freeze must finish first: finish undoes its m_21557_(true), so the new
                // Freeze's hadNoAi reads the mob's earlier value; otherwise it would read true and
                // m_21557_(false) would never be called.
                Freeze old = FROZEN.remove(target.m_20148_());
                if (old != null) old.finish();
                FROZEN.put(target.m_20148_(), new Freeze(level, target, target.m_20182_()));
            }
        }
    }

    private static final class Freeze {
        /**
         * ticks counts down from 140 and struggles counts struggle calls; hadNoAi keeps the mob's
         * m_21525_ value from before m_21557_(true) is applied.
         */
        final ServerLevel level; final LivingEntity target; final Vec3 anchor; final boolean hadNoAi; int ticks = 140, struggles;
        /**
         * A player target also receives PacketShockState(140) here, which finish later resets with
         * PacketShockState(0).
         */
        Freeze(ServerLevel level, LivingEntity target, Vec3 anchor) { this.level = level; this.target = target; this.anchor = anchor; hadNoAi = target instanceof Mob mob && mob.m_21525_(); if (target instanceof Mob mob) mob.m_21557_(true); if (target instanceof ServerPlayer p) NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new PacketShockState(140)); }
        boolean tick() {
            // Ends when the timer runs out or the player has struggled enough
            if (!target.m_6084_() || target.m_9236_() != level || ticks-- <= 0 || struggles >= 18) { finish(); return false; }
            // Each tick moves the target back to the anchor and zeroes its motion, so it stays in
            // place.
            target.m_6021_(anchor.f_82479_, anchor.f_82480_, anchor.f_82481_); target.m_20256_(Vec3.f_82478_);
            // A frozen player who is casting has the cast cancelled on every tick.
            if (target instanceof ServerPlayer p && MagicData.getPlayerMagicData(p).isCasting()) CancelCastPacket.cancelCast(p, true);
            return true;
        }
        void finish() { if (target instanceof Mob mob && !hadNoAi) mob.m_21557_(false); if (target instanceof ServerPlayer p) NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new PacketShockState(0)); }
    }

    private static final class Burn {
        /**
         * remaining starts at 600 ticks; movementScore, capped at 76, both shortens the burn and
         * lengthens the gap between hits.
         */
        final ServerLevel level; final LivingEntity caster,target; final AbstractSpell spell; Vec3 last; int remaining=600, movementScore; int damageTimer;
        Burn(ServerLevel l, LivingEntity c, LivingEntity t, AbstractSpell s){level=l;caster=c;target=t;spell=s;last=t.m_20182_();}
        boolean tick(){
            if(!target.m_6084_()||target.m_9236_()!=level||remaining--<=0)return false;
            // Moving burns out the fire faster but slows the damage ticks
            double moved=target.m_20182_().m_82554_(last); last=target.m_20182_();
            // Moving more than 0.04 in a tick adds ceil(moved × 20): moving 0.25 adds 5, so
            // remaining drops by 6 that tick and the score rises by 5; staying still lowers the
            // score by 1.
            if(moved>.04){int add=(int)Math.ceil(moved*20);movementScore=Math.min(76,movementScore+add);remaining-=add;}else movementScore=Math.max(0,movementScore-1);
            // Each hit deals 3 and resets damageTimer to 4 + score/2, so a score of 0 hits every 5
            // ticks and a score of 76 every 43 ticks; f_19802_ is zeroed just before each hit.
            if(damageTimer--<=0){target.f_19802_=0;DamageSources.applyDamage(target,3,spell.getDamageSource(caster));damageTimer=4+movementScore/2;}
            // The burn also ends as soon as movement pushes remaining to zero or below.
            spawnFlames(); return remaining>0;
        }
        /**
         * The flame count shrinks as time runs out: 2 + (int)(life × 10) gives 12 at a full 600
         * and 7 at 300, spread over about half the target's size.
         */
        void spawnFlames(){float life=Math.max(0,remaining/600f);int count=2+(int)(life*10);level.m_8767_(ExampleMod.SHOCK_FIRE.get(),target.m_20185_(),target.m_20186_()+target.m_20206_()*.52,target.m_20189_(),count,target.m_20205_()*.48,target.m_20206_()*.52,target.m_20205_()*.48,.025);}
    }
}
