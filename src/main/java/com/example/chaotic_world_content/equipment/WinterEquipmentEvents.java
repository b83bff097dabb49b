/*
 * Tracks two curio items, a thorn ring and a white cloak, through Forge and Curios events, keeping
 * all state in each entity's persistent data under the keys below. Putting on the ring binds the
 * wearer, halves spell mana costs, grants buff effects and slowly drains health toward half of
 * m_21233_. Taking it off without canSafelyRemoveRing passing kills the player once, then adds
 * curse effects and timed client torment packets until the ring is back. Kills made with ice_shock
 * or snowgrave by a player wearing both items add a growth point, which refreshGrowth turns into
 * an ice spell power modifier. clonePlayer carries growth and the binding flags across player
 * copies.
 */
package com.example.chaotic_world_content.equipment;

import com.example.chaotic_world_content.config.ExperienceModeStore;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketCloakSnow;
import com.example.chaotic_world_content.spells.network.PacketSilentThornDamage;
import com.example.chaotic_world_content.spells.network.PacketThornTorment;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioChangeEvent;

@Mod.EventBusSubscriber(modid = "chaotic_spells")
public final class WinterEquipmentEvents {
    /**
     * Set while the ring is worn and left in place after an unsafe removal; only clearThornBinding
     * removes it, so it is what tells playerTick a ring-less player still owes the penalty.
     */
    public static final String THORN_BOUND = "FrostveilThornRingBound";
    /**
     * Ensures the removal kill in playerTick happens once per binding; clonePlayer copies it, so a
     * respawned player gets curses instead of a second kill.
     */
    private static final String THORN_REMOVAL_PUNISHED = "FrostveilThornRemovalPunished";
    private static final String THORN_CURSES_ACTIVE = "FrostveilThornCursesActive";
    /**
     * Holds a level-time deadline for the next torment message; a stored 0 means no deadline is
     * scheduled yet.
     */
    private static final String THORN_NEXT_MESSAGE = "FrostveilThornNextMessage";
    private static final String THORN_NEXT_DAMAGE = "FrostveilThornNextDamage";
    private static final String THORN_RESISTANCE_BUFF = "FrostveilThornResistanceBuff";
    private static final String THORN_STRENGTH_BUFF = "FrostveilThornStrengthBuff";
    private static final String ICE_GROWTH = "FrostveilWhiteCloakIceGrowth";
    private static final String KILL_CASTER = "FrostveilWinterKillCaster";
    private static final String KILL_SPELL = "FrostveilWinterKillSpell";
    /**
     * Cap on the growth counter; at one percent per point, 470 points give a MULTIPLY_BASE amount
     * of 4.70.
     */
    private static final int MAX_GROWTH = 470;
    /**
     * A fixed id lets refreshGrowth remove and re-add the same modifier, so repeated refreshes
     * never stack it.
     */
    private static final UUID GROWTH_MODIFIER = UUID.fromString("4f2ea179-62e3-4e28-ae6f-5ad8172c5001");

    private WinterEquipmentEvents() {
    }

    private static boolean contentAvailable() {
        return ExperienceModeStore.contentEnabled();
    }

    /**
     * Tags the target with the caster's id and a spell name; onDeath reads both, and only
     * "ice_shock" or "snowgrave" lead to growth.
     */
    public static void markIceKillCandidate(LivingEntity target, LivingEntity caster, String spell) {
        target.getPersistentData().m_128362_(KILL_CASTER, caster.m_20148_());
        target.getPersistentData().m_128359_(KILL_SPELL, spell);
    }

    public static boolean hasRing(LivingEntity entity) {
        if (!contentAvailable()) return false;
        return CuriosApi.getCuriosHelper().findFirstCurio(entity, stack -> stack.m_41720_() == ShadowMagicRegistry.THORN_RING.get()).isPresent();
    }

    public static boolean canSafelyRemoveRing(LivingEntity entity) {
        // Any entity that is not a Player always counts as unsafe.
        return entity instanceof Player player && (player.m_7500_() || player.m_20310_(2));
    }

    public static boolean hasCloak(LivingEntity entity) {
        if (!contentAvailable()) return false;
        if (entity.m_6844_(EquipmentSlot.CHEST).m_41720_() == ShadowMagicRegistry.WHITE_CLOAK.get()) return true;
        return CuriosApi.getCuriosHelper().findFirstCurio(entity, stack -> stack.m_41720_() == ShadowMagicRegistry.WHITE_CLOAK.get()).isPresent();
    }

    /**
     * Like hasCloak, but it returns false when m_20145_ is true, and it checks curio slots by what
     * is rendered rather than what is equipped.
     */
    public static boolean hasVisibleCloak(LivingEntity entity) {
        if (!contentAvailable()) return false;
        if (entity.m_20145_()) return false;
        if (entity.m_6844_(EquipmentSlot.CHEST).m_41720_() == ShadowMagicRegistry.WHITE_CLOAK.get()) return true;
        return CuriosApi.getCuriosHelper().getCuriosHandler(entity).map(handler -> handler.getCurios().values().stream().anyMatch(slot -> {
            for (int index = 0; index < slot.getSlots(); index++) {
                // Indexes past the end of the render flag list count as not rendered.
                if (index < slot.getRenders().size() && slot.getRenders().get(index)) {
                    // A cosmetic stack, when present, is what gets rendered in place of the equipped one
                    ItemStack cosmetic = slot.getCosmeticStacks().getStackInSlot(index);
                    ItemStack rendered = cosmetic.m_41619_() ? slot.getStacks().getStackInSlot(index) : cosmetic;
                    if (rendered.m_41720_() == ShadowMagicRegistry.WHITE_CLOAK.get()) return true;
                }
            }
            return false;
        })).orElse(false);
    }

    @SubscribeEvent
    public static void onCurioChange(CurioChangeEvent event) {
        if (!contentAvailable()) return;
        // Skips the client side, where the level's f_46443_ flag is set.
        if (event.getEntity().m_9236_().f_46443_) return;
        // Comparing both stacks means swapping one ring for another counts as neither equipped nor
        // removed.
        boolean equipped = event.getTo().m_41720_() == ShadowMagicRegistry.THORN_RING.get()
                && event.getFrom().m_41720_() != ShadowMagicRegistry.THORN_RING.get();
        boolean removed = event.getFrom().m_41720_() == ShadowMagicRegistry.THORN_RING.get()
                && event.getTo().m_41720_() != ShadowMagicRegistry.THORN_RING.get();
        // An unsafe removal falls through and returns at the next check; playerTick then sees
        // THORN_BOUND without a ring and applies the penalty.
        if (removed && canSafelyRemoveRing(event.getEntity())) {
            clearThornBinding(event.getEntity());
            return;
        }
        if (!equipped) return;
        // Equipping starts a fresh binding, lifting any curses and torment left from an earlier
        // removal.
        event.getEntity().getPersistentData().m_128379_(THORN_BOUND, true);
        clearThornCurses(event.getEntity());
        applyThornRingBuffs(event.getEntity());
        if (event.getEntity() instanceof ServerPlayer player) stopThornTorment(player);
        event.getEntity().m_9236_().m_6263_(null, event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_(), SpellRegistry.JINGLE_SOUND.get(), SoundSource.PLAYERS, 1.15F, 1.0F);
    }

    /**
     * HIGH priority runs this before normal-priority listeners; since it starts from the original
     * cost, any earlier change is replaced, e.g. original 45 becomes 22 by integer division.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void halveManaCost(SpellOnCastEvent event) {
        if (!contentAvailable()) return;
        if (hasRing(event.getEntity())) {
            event.setManaCost(event.getOriginalManaCost() / 2);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!contentAvailable()) return;
        // The caster tag must exist; without it the entity was never marked by
        // markIceKillCandidate.
        if (!event.getEntity().getPersistentData().m_128403_(KILL_CASTER)) return;
        String spell = event.getEntity().getPersistentData().m_128461_(KILL_SPELL);
        if (!"ice_shock".equals(spell) && !"snowgrave".equals(spell)) return;
        UUID casterId = event.getEntity().getPersistentData().m_128342_(KILL_CASTER);
        if (!(event.getEntity().m_9236_() instanceof ServerLevel level)) return;
        // The caster must be a ServerPlayer found in the same level and must wear both ring and
        // cloak when the victim dies.
        if (!(level.m_8791_(casterId) instanceof ServerPlayer player) || !hasRing(player) || !hasCloak(player)) return;
        int old = player.getPersistentData().m_128451_(ICE_GROWTH);
        // At the cap nothing happens, so no message or sound plays either.
        if (old >= MAX_GROWTH) return;
        player.getPersistentData().m_128405_(ICE_GROWTH, old + 1);
        // Shows the new count against the cap, e.g. 13 of 470.
        player.m_5661_(Component.m_237110_("message.chaotic_spells.white_cloak.growth", old + 1, MAX_GROWTH), true);
        refreshGrowth(player);
        level.m_6263_(null, event.getEntity().m_20185_(), event.getEntity().m_20186_(), event.getEntity().m_20189_(), SpellRegistry.JINGLE_SOUND.get(), SoundSource.PLAYERS, 1.15F, 1.0F);
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        if (!contentAvailable()) return;
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        // The cast holds because client-side ticks returned just above.
        ServerPlayer player = (ServerPlayer) event.player;
        // On every even tick count, the snow packet goes to the player and everyone tracking them.
        if (player.f_19797_ % 2 == 0 && hasVisibleCloak(player)) {
            NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), new PacketCloakSnow(player.m_19879_()));
        }
        boolean ring = hasRing(player);
        // A safe removal clears the binding here, before the branch below, so that branch no
        // longer sees THORN_BOUND and no penalty follows.
        if (!ring && player.getPersistentData().m_128471_(THORN_BOUND) && canSafelyRemoveRing(player)) {
            clearThornBinding(player);
        }
        if (ring) {
            player.getPersistentData().m_128379_(THORN_BOUND, true);
            // Buffs last 35 ticks and are renewed every 20, so each overlaps the next by 15 ticks.
            if (player.f_19797_ % 20 == 0) applyThornRingBuffs(player);
            if (player.getPersistentData().m_128471_(THORN_CURSES_ACTIVE)) {
                clearThornCurses(player);
                stopThornTorment(player);
            }
        } else if (player.getPersistentData().m_128471_(THORN_BOUND)) {
            clearThornRingBuffs(player);
            if (!player.getPersistentData().m_128471_(THORN_REMOVAL_PUNISHED) && player.m_6084_()) {
                player.getPersistentData().m_128379_(THORN_REMOVAL_PUNISHED, true);
                silentKill(player);
                // Returning skips the growth refresh and drain for this tick.
                return;
            }
            if (player.m_6084_() && player.f_19797_ % 20 == 0) applyThornCurses(player);
            if (player.m_6084_() && player.getPersistentData().m_128471_(THORN_CURSES_ACTIVE)) tickThornTorment(player);
        }
        // Growth refreshes every 20 ticks, ring or not, so losing the cloak drops the modifier
        // within a second.
        if (player.f_19797_ % 20 != 0) return;
        refreshGrowth(player);
        // Every 100 ticks with the ring, health drops by 2 but never below half of m_21233_; e.g.
        // max 20 and health 11 gives max(10, 9) = 10, while health 10 is left alone.
        if (!ring || player.f_19797_ % 100 != 0) return;
        float minimum = player.m_21233_() * 0.50F;
        if (player.m_21223_() > minimum) {
            setHealthSilently(player, Math.max(minimum, player.m_21223_() - 2.0F));
            // There is a 5 percent chance per drain of a 100-tick f_216964_ effect.
            if (player.m_217043_().m_188501_() < 0.05F) player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100));
        }
    }

    /**
     * Integer.MAX_VALUE durations keep the curses up until clearThornCurses; the flag records that
     * they are active so ring-wearing ticks know to clear them.
     */
    private static void applyThornCurses(LivingEntity entity) {
        entity.getPersistentData().m_128379_(THORN_CURSES_ACTIVE, true);
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, Integer.MAX_VALUE, 2, false, true, true));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Integer.MAX_VALUE, 0, false, true, true));
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19599_, Integer.MAX_VALUE, 1, false, true, true));
    }

    private static void clearThornCurses(LivingEntity entity) {
        // These three effect types are removed whatever applied them.
        entity.m_21195_(MobEffects.f_19613_);
        entity.m_21195_(MobEffects.f_19597_);
        entity.m_21195_(MobEffects.f_19599_);
        entity.getPersistentData().m_128473_(THORN_CURSES_ACTIVE);
    }

    private static void applyThornRingBuffs(LivingEntity entity) {
        MobEffectInstance resistance = entity.m_21124_(MobEffects.f_19606_);
        // Only applies when the effect is absent or its amplifier is not above the ring's, so a
        // stronger effect from elsewhere is kept; the flag records that the ring applied one.
        if (resistance == null || resistance.m_19564_() <= 1) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 35, 1, true, false, true));
            entity.getPersistentData().m_128379_(THORN_RESISTANCE_BUFF, true);
        }
        MobEffectInstance strength = entity.m_21124_(MobEffects.f_19600_);
        if (strength == null || strength.m_19564_() <= 2) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 35, 2, true, false, true));
            entity.getPersistentData().m_128379_(THORN_STRENGTH_BUFF, true);
        }
    }

    private static void clearThornRingBuffs(LivingEntity entity) {
        if (entity.getPersistentData().m_128471_(THORN_RESISTANCE_BUFF)) {
            MobEffectInstance resistance = entity.m_21124_(MobEffects.f_19606_);
            // Removes the effect only if its amplifier still matches the ring's level 1, so an
            // effect of another strength survives; the flag is dropped either way.
            if (resistance != null && resistance.m_19564_() == 1) entity.m_21195_(MobEffects.f_19606_);
            entity.getPersistentData().m_128473_(THORN_RESISTANCE_BUFF);
        }
        if (entity.getPersistentData().m_128471_(THORN_STRENGTH_BUFF)) {
            MobEffectInstance strength = entity.m_21124_(MobEffects.f_19600_);
            if (strength != null && strength.m_19564_() == 2) entity.m_21195_(MobEffects.f_19600_);
            entity.getPersistentData().m_128473_(THORN_STRENGTH_BUFF);
        }
    }

    private static void tickThornTorment(ServerPlayer player) {
        // Deadlines below are absolute level times, compared against this value.
        long now = player.m_9236_().m_46467_();
        if (player.f_19797_ % 20 == 0) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), PacketThornTorment.state(true));
        }
        long nextMessage = player.getPersistentData().m_128454_(THORN_NEXT_MESSAGE);
        if (nextMessage == 0L) {
            // The first message is scheduled 40 ticks plus a random offset bounded by 81 ahead,
            // and later ones 120 plus an offset bounded by 121.
            player.getPersistentData().m_128356_(THORN_NEXT_MESSAGE, now + 40L + player.m_217043_().m_188503_(81));
        } else if (now >= nextMessage) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), PacketThornTorment.message(player.m_217043_().m_188503_(10)));
            player.getPersistentData().m_128356_(THORN_NEXT_MESSAGE, now + 120L + player.m_217043_().m_188503_(121));
        }
        long nextDamage = player.getPersistentData().m_128454_(THORN_NEXT_DAMAGE);
        // Same scheme for damage: the first hit comes at least 160 ticks out, later hits at least
        // 200.
        if (nextDamage == 0L) {
            player.getPersistentData().m_128356_(THORN_NEXT_DAMAGE, now + 160L + player.m_217043_().m_188503_(241));
        } else if (now >= nextDamage) {
            // At 2 health or less, the hit kills instead of leaving 0 or negative health.
            if (player.m_21223_() > 2.0F) {
                setHealthSilently(player, player.m_21223_() - 2.0F);
            } else {
                silentKill(player);
            }
            player.getPersistentData().m_128356_(THORN_NEXT_DAMAGE, now + 200L + player.m_217043_().m_188503_(401));
        }
    }

    private static void stopThornTorment(ServerPlayer player) {
        // Removing the deadlines makes the next torment start over with fresh first-time delays.
        player.getPersistentData().m_128473_(THORN_NEXT_MESSAGE);
        player.getPersistentData().m_128473_(THORN_NEXT_DAMAGE);
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), PacketThornTorment.state(false));
    }

    private static void setHealthSilently(ServerPlayer player, float health) {
        // Clamps to 0, and the client packet is sent before the server value is set.
        float silentHealth = Math.max(0.0F, health);
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketSilentThornDamage(silentHealth));
        player.m_21153_(silentHealth);
        // Reset hurt state so no hurt animation, invulnerability window or knockback follows
        player.f_20916_ = 0;
        player.f_20917_ = 0;
        player.f_19802_ = 0;
        player.f_19864_ = false;
    }

    private static void silentKill(ServerPlayer player) {
        // Health is zeroed silently first; m_6667_ is then called with the source m_269291_
        // builds.
        setHealthSilently(player, 0.0F);
        player.m_6667_(player.m_269291_().m_287172_());
    }

    /**
     * Ends a binding in full: both flags, curses, the ring's own buffs and the client torment
     * state.
     */
    private static void clearThornBinding(LivingEntity entity) {
        entity.getPersistentData().m_128473_(THORN_BOUND);
        entity.getPersistentData().m_128473_(THORN_REMOVAL_PUNISHED);
        clearThornCurses(entity);
        clearThornRingBuffs(entity);
        if (entity instanceof ServerPlayer player) stopThornTorment(player);
    }

    private static void refreshGrowth(ServerPlayer player) {
        AttributeInstance ice = player.m_21051_(AttributeRegistry.ICE_SPELL_POWER.get());
        // Without an ice spell power attribute on the player, nothing is changed.
        if (ice == null) return;
        ice.m_22120_(GROWTH_MODIFIER);
        // The modifier is always removed first and re-added only while the cloak is held, e.g. 25
        // points gives 0.25 MULTIPLY_BASE; at 0 points none is added.
        if (hasCloak(player)) {
            int points = Math.min(MAX_GROWTH, player.getPersistentData().m_128451_(ICE_GROWTH));
            if (points > 0) ice.m_22118_(new AttributeModifier(GROWTH_MODIFIER, "White Cloak permanent Ice growth", points * 0.01, AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }

    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        // Growth is copied on every clone, so it survives death; the flags are copied only when
        // set.
        event.getEntity().getPersistentData().m_128405_(ICE_GROWTH, event.getOriginal().getPersistentData().m_128451_(ICE_GROWTH));
        if (event.getOriginal().getPersistentData().m_128471_(THORN_BOUND)) event.getEntity().getPersistentData().m_128379_(THORN_BOUND, true);
        if (event.getOriginal().getPersistentData().m_128471_(THORN_REMOVAL_PUNISHED)) event.getEntity().getPersistentData().m_128379_(THORN_REMOVAL_PUNISHED, true);
    }
}
