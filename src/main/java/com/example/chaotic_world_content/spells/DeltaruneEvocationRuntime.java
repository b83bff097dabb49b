/*
 * Runs the server-side effects of a set of spells and three Forge handlers that carry out the
 * lasting effects some of them leave. Targeting helpers take the entity under the caster's aim
 * from SpellTargeting and fall back to the caster when it is not an ally. pirouette rolls one of
 * nine outcomes. Some outcomes write flags or a game-time deadline into persistent data, which
 * modifyPirouetteDamage and awkwardTick read later. absorbAttack redirects attacks on an owner to
 * a FluffyGuardEntity that fluffyGuard spawned for it.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.spells.entity.DeltaruneSpellVisualEntity;
import com.example.chaotic_world_content.spells.entity.FluffyGuardEntity;
import com.example.chaotic_world_content.spells.entity.PirouetteBirdEntity;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketPirouetteAnimation;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DeltaruneEvocationRuntime {
    /**
     * Persistent-data keys. EASE and TRANQUIL are boolean flags put on a pirouette target.
     * AWKWARD_UNTIL is a game-time deadline put on the caster.
     */
    private static final String EASE = "BielGGPirouetteEase", TRANQUIL = "BielGGPirouetteTranquil", AWKWARD_UNTIL = "BielGGPirouetteAwkwardUntil";

    private DeltaruneEvocationRuntime() {
    }

    public static LivingEntity aimedTarget(LivingEntity caster, float range) {
        // May return null when nothing is aimed at; 0.45F is passed through to SpellTargeting as
        // given.
        return SpellTargeting.findLivingTarget(caster.m_9236_(), caster, range, 0.45F);
    }

    public static LivingEntity allyOrSelf(LivingEntity caster, float range) {
        LivingEntity aimed = aimedTarget(caster, range);
        // Both an empty aim and a non-ally fall back to the caster, so a non-null caster always
        // yields a non-null target.
        return aimed != null && isAlly(caster, aimed) ? aimed : caster;
    }

    public static boolean isAlly(LivingEntity caster, LivingEntity target) {
        // The caster always counts as its own ally; for anyone else, Iron's Spells' friendly-fire
        // check decides.
        return caster == target || DamageSources.isFriendlyFireBetween(caster, target);
    }

    public static void healPrayer(ServerLevel level, LivingEntity caster, int spellLevel, float power) {
        LivingEntity target = allyOrSelf(caster, 40F);
        target.m_5634_(power);
        visual(level, target, 0, 30);
        level.m_5594_(null, target.m_20183_(), SpellRegistry.HEAL_PRAYER_SOUND.get(), SoundSource.PLAYERS, 1.2F, 1.0F + spellLevel * 0.025F);
    }

    public static void dualHeal(ServerLevel level, LivingEntity caster, int spellLevel, float power) {
        // Radius grows 1.5 blocks per level: level 1 gives 8.5 and level 4 gives 13.
        double range = 7.0 + spellLevel * 1.5;
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(range),
                entity -> entity.m_6084_() && isAlly(caster, entity));
        // The caster is added if the area query missed it; the contains check keeps it from being
        // handled twice.
        if (!targets.contains(caster)) targets.add(caster);
        for (LivingEntity target : targets) {
            target.m_5634_(power);
            visual(level, target, 0, 26);
        }
        level.m_5594_(null, caster.m_20183_(), SpellRegistry.DUAL_HEAL_SOUND.get(), SoundSource.PLAYERS, 1.35F, 1.05F);
    }

    public static void reviveSong(ServerLevel level, LivingEntity caster, int spellLevel, float power) {
        LivingEntity target = allyOrSelf(caster, 40F);
        target.m_5634_(power);
        // Walks a copy of the effect collection, because m_21195_ is called on the same target
        // inside the loop. Only effects in the HARMFUL category are passed to it.
        new ArrayList<>(target.m_21220_()).stream()
                .filter(effect -> effect.m_19544_().m_19483_() == MobEffectCategory.HARMFUL)
                .forEach(effect -> target.m_21195_(effect.m_19544_()));
        visual(level, target, 3, 72);
        level.m_5594_(null, target.m_20183_(), SpellRegistry.REVIVE_SONG_SOUND.get(), SoundSource.PLAYERS, 1.45F, 1.0F);
    }

    public static int sleepMist(ServerLevel level, LivingEntity caster, int spellLevel) {
        // Radius is 8 plus 4 per level, for example 20 at level 3. Only ServerPlayer casters
        // pacify mobs, but the mist and sound appear for any caster, and the count returned is
        // then 0.
        double range = 8.0 + spellLevel * 4.0;
        int pacified = 0;
        if (caster instanceof ServerPlayer player) {
            for (Mob mob : level.m_6443_(Mob.class, caster.m_20191_().m_82400_(range), TiredPacifyRuntime::canPacify)) {
                TiredPacifyRuntime.pacify(mob, player);
                pacified++;
            }
        }
        var mist = new DeltaruneSpellVisualEntity(EntityRegistry.DELTARUNE_VISUAL.get(), level);
        mist.configure(1, 52, null);
        mist.m_6027_(caster.m_20185_(), caster.m_20186_() + 0.7, caster.m_20189_());
        level.m_7967_(mist);
        level.m_5594_(null, caster.m_20183_(), SpellRegistry.SLEEP_MIST_SOUND.get(), SoundSource.PLAYERS, 1.4F, 0.95F);
        return pacified;
    }

    public static void fluffyGuard(ServerLevel level, LivingEntity caster, int spellLevel, float power) {
        // Counts the caster's own guards within 16 blocks, ordered by m_19879_, so new guards take
        // the slots after them.
        List<FluffyGuardEntity> guards = level.m_6443_(FluffyGuardEntity.class, caster.m_20191_().m_82400_(16.0),
                guard -> caster.m_20148_().equals(guard.ownerId()));
        guards.sort(Comparator.comparingInt(Entity::m_19879_));
        // Up to two guards per cast, and four in total. With 0 or 1 existing guards, two are made;
        // with 3, one; with 4 or more the count is zero or negative and the loop does not run.
        int toCreate = Math.min(2, 4 - guards.size());
        float health = power;
        // Orbit angles in radians: the first two guards sit opposite each other, and the next two
        // fill the quarter positions. The index is the existing count plus i, clamped to the last
        // slot.
        float[] orbitSlots = {0F, 3.1415927F, 1.5707964F, 4.712389F};
        for (int i = 0; i < toCreate; i++) {
            var guard = new FluffyGuardEntity(EntityRegistry.FLUFFY_GUARD.get(), level);
            guard.configure(caster, health, orbitSlots[Math.min(orbitSlots.length - 1, guards.size() + i)]);
            guard.m_6027_(caster.m_20185_(), caster.m_20186_() + 1.0, caster.m_20189_());
            level.m_7967_(guard);
        }
        // A lower pitch signals that the cast added no guard.
        level.m_5594_(null, caster.m_20183_(), SpellRegistry.FLUFFY_GUARD_CAST.get(), SoundSource.PLAYERS, 1.25F, toCreate > 0 ? 1.0F : 0.75F);
    }

    public static void pirouette(ServerLevel level, LivingEntity caster) {
        // Goes to the caster and every client tracking it, carrying the caster's UUID and 34.
        NetworkHandler.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> caster),
                new PacketPirouetteAnimation(caster.m_20148_(), 34));
        level.m_5594_(null, caster.m_20183_(), SpellRegistry.PIROUETTE_SOUND.get(), SoundSource.PLAYERS, 1.25F, 1.0F);
        // A uniform roll from 0 to 8 picks the outcome.
        int result = level.f_46441_.m_188503_(9);
        LivingEntity target = aimedTarget(caster, 36F);
        // Outcomes that need a target fall back to plain foley when nothing is aimed at
        if ((result == 1 || result == 3) && target == null) result = 0;
        switch (result) {
            case 0 -> foley(level, caster);
            case 1 -> { target.getPersistentData().m_128379_(EASE, true); play(level, target, SpellRegistry.PIROUETTE_WEIRD.get(), 1.0F); }
            // The deadline is 240 ticks past the current game time, and awkwardTick enforces it.
            case 2 -> { caster.getPersistentData().m_128356_(AWKWARD_UNTIL, level.m_46467_() + 240L); play(level, caster, SpellRegistry.PIROUETTE_AWKWARD.get(), 1.0F); }
            case 3 -> { target.getPersistentData().m_128379_(TRANQUIL, true); play(level, target, SpellRegistry.PIROUETTE_TRANQUIL.get(), 1.0F); }
            case 4 -> summonBird(level, caster);
            // 6 plus 8 times a random float.
            case 5 -> caster.m_5634_(6.0F + level.f_46441_.m_188501_() * 8.0F);
            case 6 -> jumble(level, caster);
            case 7 -> { caster.m_5634_(12.0F); play(level, caster, SpellRegistry.PIROUETTE_BOOST.get(), 1.0F); }
            // Gives 20 to every entity in a 14-block box that isAlly accepts, the caster included.
            case 8 -> { for (LivingEntity ally : level.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(14.0), entity -> isAlly(caster, entity))) ally.m_5634_(20.0F); play(level, caster, SpellRegistry.PIROUETTE_APPLAUSE.get(), 1.0F); }
            default -> {}
        }
        // The message key uses the final result, so a roll of 3 with no aimed target reports
        // outcome 0.
        caster.m_213846_(Component.m_237115_("message.chaotic_spells.pirouette." + result));
    }

    private static void foley(ServerLevel level, LivingEntity caster) {
        SoundEvent sound = switch (level.f_46441_.m_188503_(3)) {
            case 0 -> SpellRegistry.PIROUETTE_EXPLOSION.get();
            case 1 -> SpellRegistry.PIROUETTE_HONK.get();
            default -> SpellRegistry.PIROUETTE_TOILET.get();
        };
        play(level, caster, sound, 1.0F);
    }

    private static void summonBird(ServerLevel level, LivingEntity caster) {
        var bird = new PirouetteBirdEntity(EntityRegistry.PIROUETTE_BIRD.get(), level);
        // side is built from the look vector and world up (0, 1, 0). The bird spawns 1.3 blocks
        // toward minus side on x and z, 0.4 above m_20188_, and is set moving along side scaled by
        // 0.12.
        var side = caster.m_20154_().m_82537_(new Vec3(0, 1, 0)).m_82541_();
        bird.m_6027_(caster.m_20185_() - side.f_82479_ * 1.3, caster.m_20188_() + 0.4, caster.m_20189_() - side.f_82481_ * 1.3);
        bird.m_20256_(side.m_82490_(0.12));
        level.m_7967_(bird);
        play(level, caster, SpellRegistry.PIROUETTE_BIRD.get(), 1.0F);
    }

    private static void jumble(ServerLevel level, LivingEntity caster) {
        // Non-player casters get no effect at all from this outcome.
        if (!(caster instanceof ServerPlayer player)) return;
        // Other players in this level that pass m_6084_. With none, the outcome falls back to
        // foley.
        List<ServerPlayer> others = level.m_6907_().stream().filter(other -> other != player && other.m_6084_()).toList();
        if (others.isEmpty()) {
            foley(level, caster);
            return;
        }
        ServerPlayer other = others.get(level.f_46441_.m_188503_(others.size()));
        float selfHealth = player.m_21223_();
        float otherHealth = other.m_21223_();
        // Swaps the two health values, each clamped to at least 1 and to the receiver's m_21233_.
        // For example, 18 and 0.5 become 1 for this player and 18, capped by the other player's
        // own limit, for the other.
        player.m_21153_(Mth.m_14036_(otherHealth, 1.0F, player.m_21233_()));
        other.m_21153_(Mth.m_14036_(selfHealth, 1.0F, other.m_21233_()));
        play(level, caster, SpellRegistry.PIROUETTE_WEIRD.get(), 1.0F);
    }

    private static void visual(ServerLevel level, LivingEntity target, int variant, int duration) {
        var visual = new DeltaruneSpellVisualEntity(EntityRegistry.DELTARUNE_VISUAL.get(), level);
        visual.configure(variant, duration, target);
        // Sits at 55% of the target's m_20206_ above m_20186_.
        visual.m_6027_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_());
        level.m_7967_(visual);
    }

    private static void play(ServerLevel level, LivingEntity source, SoundEvent sound, float pitch) {
        level.m_5594_(null, source.m_20183_(), sound, SoundSource.PLAYERS, 1.2F, pitch);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void absorbAttack(LivingAttackEvent event) {
        LivingEntity target = event.getEntity();
        // Nothing is done when the level's f_46443_ is set.
        if (target.m_9236_().f_46443_) return;
        List<FluffyGuardEntity> guards = target.m_9236_().m_6443_(FluffyGuardEntity.class,
                target.m_20191_().m_82400_(5.0), guard -> target.m_20148_().equals(guard.ownerId()));
        // Only guards owned by the target and within 5 blocks can take the hit.
        if (guards.isEmpty()) return;
        // The oldest nearby guard takes the hit instead of its owner
        guards.sort(Comparator.comparingInt(Entity::m_19879_));
        guards.get(0).absorb(event.getAmount());
        // Clears f_19802_ and cancels the attack, so the owner takes nothing from it and the guard
        // takes the full amount. HIGHEST priority puts this ahead of normal-priority handlers.
        target.f_19802_ = 0;
        event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void modifyPirouetteDamage(LivingHurtEvent event) {
        // EASE on the victim raises damage by 25%, and TRANQUIL on a living attacker cuts it by
        // 30%. Both multiply, so 10 damage with both flags becomes 10 × 1.25 × 0.7 = 8.75.
        if (event.getEntity().getPersistentData().m_128471_(EASE)) event.setAmount(event.getAmount() * 1.25F);
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && attacker.getPersistentData().m_128471_(TRANQUIL)) {
            event.setAmount(event.getAmount() * 0.7F);
        }
    }

    @SubscribeEvent
    public static void awkwardTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        long until = player.getPersistentData().m_128454_(AWKWARD_UNTIL);
        // A value of 0 or less means no awkward period is pending.
        if (until <= 0L) return;
        // While awkward, the player gets no hurt immunity frames
        if (player.m_9236_().m_46467_() >= until) player.getPersistentData().m_128473_(AWKWARD_UNTIL);
        else player.f_19802_ = 0;
    }
}
