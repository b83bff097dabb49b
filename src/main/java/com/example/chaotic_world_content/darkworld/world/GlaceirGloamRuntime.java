/*
 * Makes event-tagged Gloam entities immune to all damage except two spells, which turn them into
 * frozen statues instead. Forge handlers cancel attacks, hurts, falls and melee on tagged
 * entities. A spell hit, arriving through the attack event or freezeForSpell, swaps the Gloam for
 * a FrozenHumanoid that inherits its origin and slot tags. Right-clicking a statue queues a short
 * push that onServerTick carries out, and hasFrozenGloamOnPlates checks whether statues from one
 * origin stand on two plates. Two static maps, the push queue and a per-player message cooldown,
 * are shared across handlers and pruned each server tick.
 */
package com.example.chaotic_world_content.darkworld.world;

import com.example.chaotic_world_content.roaring.entity.GloamEntity;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.entity.mobs.frozen_humanoid.FrozenHumanoid;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GlaceirGloamRuntime {
    /**
     * Persistent-data keys: EVENT_TAG marks a participating Gloam and FROZEN_TAG its statue.
     * ORIGIN_TAG and SLOT_TAG are long values copied from Gloam to statue so plate checks can tie
     * statues to their origin.
     */
    public static final String EVENT_TAG = "QuillonGlaceirEvent4Gloam";
    public static final String FROZEN_TAG = "QuillonGlaceirFrozenGloam";
    public static final String ORIGIN_TAG = "QuillonGlaceirOrigin";
    public static final String SLOT_TAG = "QuillonGlaceirEvent4Slot";
    public static final ResourceLocation GLOAM = new ResourceLocation("chaotic_spells", "gloam");

    private static final ResourceLocation ICE_SHOCK = new ResourceLocation("chaotic_spells", "ice_shock");
    private static final ResourceLocation SNOWGRAVE = new ResourceLocation("chaotic_spells", "snowgrave");
    private static final String MESSAGE = "message.chaotic_spells.glaceir_gloam_immune";
    /**
     * Pending pushes keyed by statue UUID; right-clicking the same statue again replaces its state
     * and restarts the push from its current position.
     */
    private static final Map<UUID, PushState> PUSHING = new HashMap<>();
    /**
     * Game tick of each player's last immunity message, giving a 10-tick cooldown; entries older
     * than 20 ticks are pruned.
     */
    private static final Map<UUID, Long> LAST_MESSAGE = new HashMap<>();

    private GlaceirGloamRuntime() {}

    public static boolean isEventGloam(Entity entity) {
        return entity instanceof GloamEntity && entity.getPersistentData().m_128471_(EVENT_TAG);
    }

    public static boolean isFrozenGloam(Entity entity) {
        return entity instanceof FrozenHumanoid && entity.getPersistentData().m_128471_(FROZEN_TAG);
    }

    /**
     * A spell source with no spell, and every non-spell source, is rejected.
     */
    public static boolean isAllowedDamage(DamageSource source) {
        if (source instanceof SpellDamageSource spellDamageSource && spellDamageSource.spell() != null) {
            ResourceLocation id = spellDamageSource.spell().getSpellResource();
            return ICE_SHOCK.equals(id) || SNOWGRAVE.equals(id);
        }
        return false;
    }

    public static boolean isAllowedSpell(ResourceLocation id) {
        return ICE_SHOCK.equals(id) || SNOWGRAVE.equals(id);
    }

    /**
     * Lets spell code report a hit: true means the target was an event Gloam hit by an allowed
     * spell and has been frozen.
     */
    public static boolean freezeForSpell(ServerLevel level, LivingEntity caster, LivingEntity target, ResourceLocation spellId) {
        if (!isEventGloam(target) || !(ICE_SHOCK.equals(spellId) || SNOWGRAVE.equals(spellId))) {
            return false;
        }
        freeze(level, caster, target);
        return true;
    }

    /**
     * Only the first two plates count. Each plate's world position is origin plus offset, and its
     * search box is 0.7 wide and reaches 2.4 blocks up. That box must hold a statue whose
     * ORIGIN_TAG equals the origin packed to a long. The UUID set forces two different statues, so
     * one statue overlapping both boxes fails.
     */
    public static boolean hasFrozenGloamOnPlates(ServerLevel level, BlockPos origin, List<BlockPos> plates) {
        if (plates.size() < 2) {
            return false;
        }
        Set<UUID> found = new HashSet<>();
        for (BlockPos local : plates.subList(0, 2)) {
            BlockPos pos = origin.m_121955_(local);
            AABB area = new AABB(pos).m_82377_(0.35D, 0.15D, 0.35D).m_82363_(0.0D, 2.4D, 0.0D);
            FrozenHumanoid statue = level.m_6443_(FrozenHumanoid.class, area,
                    entity -> isFrozenGloam(entity) && entity.getPersistentData().m_128454_(ORIGIN_TAG) == origin.m_121878_()
            ).stream().findFirst().orElse(null);
            if (statue == null || !found.add(statue.m_20148_())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The liveness check stops a second statue from being spawned for a Gloam that was already
     * discarded.
     */
    private static void freeze(ServerLevel level, LivingEntity caster, LivingEntity target) {
        if (!target.m_6084_() || !(target instanceof GloamEntity)) {
            return;
        }
        FrozenHumanoid frozen = new FrozenHumanoid(level, target);
        frozen.m_7678_(target.m_20185_(), target.m_20186_(), target.m_20189_(), target.m_146908_(), target.m_146909_());
        if (caster != null) {
            frozen.setSummoner(caster);
        }
        // The maximal death timer and zero shatter damage keep the statue standing and harmless;
        // gravity and invulnerability are reasserted every tick in onLivingTick.
        frozen.setDeathTimer(Integer.MAX_VALUE);
        frozen.setShatterDamage(0.0F);
        frozen.m_20242_(true);
        frozen.m_20331_(true);
        frozen.m_21153_(frozen.m_21233_());
        frozen.getPersistentData().m_128379_(FROZEN_TAG, true);
        // Tags are copied only when present, so a Gloam without ORIGIN_TAG yields a statue that
        // hasFrozenGloamOnPlates never matches.
        if (target.getPersistentData().m_128441_(ORIGIN_TAG)) {
            frozen.getPersistentData().m_128356_(ORIGIN_TAG, target.getPersistentData().m_128454_(ORIGIN_TAG));
        }
        if (target.getPersistentData().m_128441_(SLOT_TAG)) {
            frozen.getPersistentData().m_128356_(SLOT_TAG, target.getPersistentData().m_128454_(SLOT_TAG));
        }
        level.m_7967_(frozen);
        target.m_146870_();
    }

    /**
     * HIGHEST priority runs this before other listeners. Statues ignore every attack. An event
     * Gloam is frozen by an allowed spell and otherwise triggers feedback; in both cases the
     * attack is cancelled, so the Gloam never takes damage.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        if (isFrozenGloam(target)) {
            event.setCanceled(true);
            return;
        }
        if (!isEventGloam(target)) {
            return;
        }
        if (isAllowedDamage(event.getSource())) {
            Entity attacker = event.getSource().m_7639_();
            if (target.m_9236_() instanceof ServerLevel level) {
                // The causing entity becomes the statue's summoner only if it is living.
                freeze(level, attacker instanceof LivingEntity living ? living : null, target);
            }
            event.setCanceled(true);
            return;
        }
        event.setCanceled(true);
        feedback(target, event.getSource());
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (isFrozenGloam(event.getEntity())) {
            FrozenHumanoid frozen = (FrozenHumanoid) event.getEntity();
            frozen.m_20331_(true);
            frozen.m_20242_(true);
            return;
        }
        if (!(event.getEntity() instanceof GloamEntity gloam) || !isEventGloam(gloam)) {
            return;
        }
        if (!gloam.m_9236_().f_46443_ && gloam.m_6084_()) {
            gloam.m_146915_(true);
            gloam.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0, false, false, true));
            gloam.m_21153_(gloam.m_21233_());
            gloam.f_19802_ = 0;
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (isFrozenGloam(event.getEntity())) {
            event.setCanceled(true);
            return;
        }
        if (isEventGloam(event.getEntity())) {
            event.setCanceled(true);
            if (!isAllowedDamage(event.getSource())) {
                feedback(event.getEntity(), event.getSource());
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttackEntity(AttackEntityEvent event) {
        if (isFrozenGloam(event.getTarget())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (isFrozenGloam(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof FrozenHumanoid frozen) || !isFrozenGloam(frozen)) {
            return;
        }
        event.setCanceled(true);
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The push runs along the horizontal vector from player to statue, falling back to the
        // player's look vector when both share nearly the same x and z. For example, a player at
        // (0,64,0) and a statue at (3,64,4) give the direction (0.6,0,0.8).
        Vec3 direction = frozen.m_20182_().m_82546_(player.m_20182_());
        direction = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
        if (direction.m_82556_() < 0.0001D) {
            direction = player.m_20154_();
        }
        direction = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_).m_82541_();
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        PUSHING.put(frozen.m_20148_(), new PushState(frozen, direction, frozen.m_20182_()));
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Iterator<Map.Entry<UUID, PushState>> iterator = PUSHING.entrySet().iterator();
        while (iterator.hasNext()) {
            PushState state = iterator.next().getValue();
            FrozenHumanoid frozen = state.entity;
            if (frozen.m_213877_() || !(frozen.m_9236_() instanceof ServerLevel)) {
                iterator.remove();
                continue;
            }
            frozen.m_20242_(true);
            frozen.m_20331_(true);
            frozen.m_20256_(state.direction.m_82490_(0.11D));
            frozen.f_19812_ = true;
            state.ticks++;
            if (frozen.m_20182_().m_82557_(state.start) >= 1.0D || state.ticks >= 12) {
                frozen.m_20256_(Vec3.f_82478_);
                iterator.remove();
            }
        }
        long now = event.getServer().m_129921_();
        LAST_MESSAGE.entrySet().removeIf(entry -> now - entry.getValue() > 20L);
    }

    /**
     * A sound plays for every blocked hit. The message goes to the responsible player at most once
     * per 10 ticks; for example, hits at ticks 100 and 105 send one message, and a hit at 110
     * sends another.
     */
    private static void feedback(LivingEntity target, DamageSource source) {
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        ServerPlayer player = attackerPlayer(source);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_11668_, SoundSource.HOSTILE, 0.8f, 0.55f);
        if (player == null) {
            return;
        }
        long now = level.m_7654_().m_129921_();
        Long lastMessage = LAST_MESSAGE.get(player.m_20148_());
        if (lastMessage != null && now - lastMessage < 10L) {
            return;
        }
        LAST_MESSAGE.put(player.m_20148_(), now);
        player.m_5661_(Component.m_237115_(MESSAGE), true);
    }

    /**
     * The player is looked up in this order: the causing entity, a projectile's owner, an ownable
     * entity's owner, then the direct entity. The result is null when none is a ServerPlayer.
     */
    private static ServerPlayer attackerPlayer(DamageSource source) {
        Entity direct = source.m_7640_();
        Entity owner = source.m_7639_();
        if (owner instanceof ServerPlayer player) {
            return player;
        }
        if (direct instanceof Projectile projectile && projectile.m_19749_() instanceof ServerPlayer projectileOwner) {
            return projectileOwner;
        }
        if (direct instanceof OwnableEntity ownable && ownable.m_269323_() instanceof ServerPlayer ownableOwner) {
            return ownableOwner;
        }
        return direct instanceof ServerPlayer directPlayer ? directPlayer : null;
    }

    /**
     * Holds the fixed horizontal unit direction, the start position measured for the 1-block
     * limit, and the tick count measured for the 12-tick cap.
     */
    private static final class PushState {
        private final FrozenHumanoid entity;
        private final Vec3 direction;
        private final Vec3 start;
        private int ticks;

        private PushState(FrozenHumanoid entity, Vec3 direction, Vec3 start) {
            this.entity = entity;
            this.direction = direction;
            this.start = start;
        }
    }
}
