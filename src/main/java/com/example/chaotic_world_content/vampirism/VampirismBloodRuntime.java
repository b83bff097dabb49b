package com.example.chaotic_world_content.vampirism;

import com.example.chaotic_world_content.spells.SpellTargeting;
import com.example.chaotic_world_content.summons.IssSummonCompat;

import de.teamlapen.vampirism.core.ModParticles;
import de.teamlapen.vampirism.core.ModSounds;
import de.teamlapen.vampirism.entity.player.vampire.VampirePlayer;
import de.teamlapen.vampirism.particle.FlyingBloodParticleOptions;
import de.teamlapen.vampirism.util.Helper;

import io.redspace.ironsspellbooks.api.events.SpellDamageEvent;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Static spell logic and Forge-bus handlers for the blood spells. Damage-over-time, blood
 * vulnerability and armor shred live in the target's persistent data under ExampleBlood* keys.
 */
public final class VampirismBloodRuntime {
    private static final String DOT_DAMAGE = "ExampleBloodDotDamage";
    private static final String DOT_UNTIL = "ExampleBloodDotUntil";
    private static final String DOT_OWNER = "ExampleBloodDotOwner";
    private static final String DOT_SPELL = "ExampleBloodDotSpell";
    private static final String VULNERABLE_UNTIL = "ExampleBloodVulnerableUntil";
    private static final String SHRED_UNTIL = "ExampleBloodShredUntil";
    private static final UUID ARMOR_SHRED_ID = UUID.nameUUIDFromBytes("chaotic_spells:venomic_bite_armor_shred".getBytes(StandardCharsets.UTF_8));
    /** Range a target is picked in, the same as the stab and bite precast check. */
    private static final double TARGET_RANGE = 28.0D;
    /** A blood slash flies this far before it fades. */
    private static final double SLASH_RANGE = 16.0D;
    /** Nothing names the length of a timed DoT or of the rend's vulnerability, so both are set here. */
    private static final long DOT_TICKS = 100L;
    private static final long VULNERABLE_TICKS = 200L;
    /** Equipment tiers 1 to 5, as vanilla item ids. */
    private static final String[] ARMOR_TIERS = {"leather", "chainmail", "iron", "diamond", "netherite"};
    private static final String[] SWORD_TIERS = {"wooden", "stone", "iron", "diamond", "netherite"};
    /**
     * Pending delayed actions. onServerTick drains this list, and each entry waits until its
     * own level reaches the stored tick. Entries of an unloaded level are dropped in onLevelUnload.
     */
    private static final List<ScheduledAction> ACTIONS = new ArrayList<>();

    private VampirismBloodRuntime() {
    }

    /** Vampirism's own faction check: vampire players and vampire mobs. */
    public static boolean isVampire(LivingEntity entity) {
        return Helper.isVampire(entity);
    }

    /**
     * The entity under the crosshair if it is an enemy, otherwise the nearest enemy the look ray
     * passes within 0.35 of, in line of sight. Null when there is none.
     */
    @Nullable
    public static LivingEntity findTarget(LivingEntity caster, double range) {
        LivingEntity aimed = SpellTargeting.findLivingTarget(caster.m_9236_(), caster, (float) range, 0.35F);
        if (aimed != null && isEnemy(caster, aimed)) {
            return aimed;
        }
        Vec3 start = caster.m_146892_();
        Vec3 end = start.m_82549_(caster.m_20154_().m_82490_(range));
        LivingEntity best = null;
        double bestDistance = range * range;
        for (LivingEntity candidate : caster.m_9236_().m_6443_(LivingEntity.class,
                caster.m_20191_().m_82369_(caster.m_20154_().m_82490_(range)).m_82400_(2.0D),
                entity -> isEnemy(caster, entity))) {
            Optional<Vec3> clipped = candidate.m_20191_().m_82400_(0.35D).m_82371_(start, end);
            if (clipped.isPresent()) {
                double distance = start.m_82557_(clipped.get());
                if (distance < bestDistance && caster.m_142582_(candidate)) {
                    bestDistance = distance;
                    best = candidate;
                }
            }
        }
        return best;
    }

    /**
     * False for null, dead, the owner itself, allies, the owner's summons (underlings and any
     * ChaosSummon of the same owner), and creative or spectator players.
     */
    public static boolean isEnemy(LivingEntity owner, @Nullable LivingEntity target) {
        if (target == null || !target.m_6084_() || target == owner || owner.m_7307_(target)) {
            return false;
        }
        if (target instanceof SummonedVampireEntity vampire && owner.m_20148_().equals(vampire.ownerId())) {
            return false;
        }
        CompoundTag data = target.getPersistentData();
        if (data.m_128471_("ChaosSummon") && data.m_128403_("ChaosSummoner")
                && owner.m_20148_().equals(data.m_128342_("ChaosSummoner"))) {
            return false;
        }
        return !(target instanceof Player player) || !player.m_7500_() && !player.m_5833_();
    }

    /**
     * Casting only has an effect on a ServerLevel. Summon data is filled here, before the spell
     * finishes the group.
     */
    public static void cast(VampirismBloodSpell spell, int level, LivingEntity caster, @Nullable SummonedEntitiesCastData summons) {
        if (!(caster.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        float damage = spell.damage(level, caster);
        switch (spell.spec()) {
            case DARK_ALTAR -> placeAltar(server, caster, level);
            case SUMMON_UNDERLINGS -> summonUnderlings(server, caster, level, summons);
            case BLOOD_SCYTHE -> spawnScythe(server, caster, damage, level);
            case SHADOW_BLESSING -> shadowBlessing(server, caster, spell, level, damage);
            case CORRUPTED_STAB -> corruptedStab(server, caster, spell, damage);
            case CRIMSON_REND -> crimsonRend(server, caster, spell, level, damage);
            case BLOOD_TENDRILS -> bloodTendrils(server, caster, level, damage);
            case VENOMIC_BITE -> {
                LivingEntity target = findTarget(caster, TARGET_RANGE);
                if (target != null) {
                    spawnTendril(server, caster, target, damage, level, true);
                }
            }
        }
    }

    private static void placeAltar(ServerLevel server, LivingEntity caster, int level) {
        BloodAltarEntity altar = VampirismBloodEntityRegistry.BLOOD_ALTAR.get().m_20615_(server);
        if (altar == null) {
            return;
        }
        altar.m_7678_(caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), caster.m_146908_(), 0.0F);
        // Level 1 lives 20 s and level 4 lives 32 s.
        altar.initialize(caster, level, (16 + 4 * level) * 20);
        server.m_7967_(altar);
        bloodBurst(server, altar.m_20182_().m_82520_(0.0D, 0.8D, 0.0D), 24);
    }

    private static void summonUnderlings(ServerLevel server, LivingEntity caster, int level, @Nullable SummonedEntitiesCastData summons) {
        int count = 2 + level;
        for (int i = 0; i < count; i++) {
            SummonedVampireEntity vampire = VampirismBloodEntityRegistry.SUMMONED_VAMPIRE.get().m_20615_(server);
            if (vampire == null) {
                continue;
            }
            // Evenly spaced on a ring of radius 2 around the caster.
            double angle = Math.PI * 2.0D * i / count;
            double x = caster.m_20185_() + Math.cos(angle) * 2.0D;
            double z = caster.m_20189_() + Math.sin(angle) * 2.0D;
            vampire.m_7678_(x, caster.m_20186_(), z, caster.m_146908_(), 0.0F);
            vampire.m_6518_(server, server.m_6436_(BlockPos.m_274561_(x, caster.m_20186_(), z)), MobSpawnType.MOB_SUMMONED, null, null);
            vampire.setOwner(caster);
            // The owner keys follow the shared ChaosSummon convention, so other summon checks
            // see whose it is.
            vampire.getPersistentData().m_128362_("ChaosSummoner", caster.m_20148_());
            vampire.getPersistentData().m_128405_("ChaosSummonLevel", level);
            equip(vampire, level);
            vampire.finishSummonSpawn();
            server.m_7967_(vampire);
            IssSummonCompat.register(caster, vampire, summons);
        }
        bloodBurst(server, caster.m_20182_().m_82520_(0.0D, 0.5D, 0.0D), 32);
    }

    /**
     * Armor and sword of the tier's material; tiers above 5 use the last one. Nothing drops.
     */
    private static void equip(SummonedVampireEntity vampire, int tier) {
        int index = Mth.m_14045_(tier, 1, ARMOR_TIERS.length) - 1;
        setItem(vampire, EquipmentSlot.HEAD, ARMOR_TIERS[index] + "_helmet");
        setItem(vampire, EquipmentSlot.CHEST, ARMOR_TIERS[index] + "_chestplate");
        setItem(vampire, EquipmentSlot.LEGS, ARMOR_TIERS[index] + "_leggings");
        setItem(vampire, EquipmentSlot.FEET, ARMOR_TIERS[index] + "_boots");
        setItem(vampire, EquipmentSlot.MAINHAND, SWORD_TIERS[index] + "_sword");
    }

    private static void setItem(SummonedVampireEntity vampire, EquipmentSlot slot, String path) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", path));
        if (item != null && item != Items.f_41852_) {
            vampire.m_8061_(slot, new ItemStack(item));
        }
        vampire.m_21409_(slot, 0.0F);
    }

    private static void spawnScythe(ServerLevel server, LivingEntity caster, float damage, int level) {
        BloodScytheEntity scythe = VampirismBloodEntityRegistry.BLOOD_SCYTHE.get().m_20615_(server);
        if (scythe == null) {
            return;
        }
        scythe.m_6034_(caster.m_20185_(), caster.m_20188_(), caster.m_20189_());
        scythe.initialize(caster, damage, (24 + 4 * level) * 20);
        server.m_7967_(scythe);
    }

    /**
     * An area at the cast position, radius 9 + level, that hits every enemy inside once a second
     * for 5 + 5 × level seconds. It ends early if the caster dies.
     */
    private static void shadowBlessing(ServerLevel server, LivingEntity caster, VampirismBloodSpell spell, int level, float damage) {
        Vec3 center = caster.m_20182_();
        double radius = 9 + level;
        int pulses = 5 + 5 * level;
        for (int i = 0; i < pulses; i++) {
            schedule(server, 20L * i, () -> {
                if (!caster.m_6084_()) {
                    return;
                }
                for (LivingEntity target : server.m_6443_(LivingEntity.class, new AABB(center, center).m_82400_(radius),
                        entity -> isEnemy(caster, entity) && entity.m_20182_().m_82557_(center) <= radius * radius)) {
                    applySpellDamage(target, damage, spell, caster, caster);
                }
                bloodBurst(server, center.m_82520_(0.0D, 0.5D, 0.0D), 12);
            });
        }
    }

    private static void corruptedStab(ServerLevel server, LivingEntity caster, VampirismBloodSpell spell, float damage) {
        LivingEntity target = findTarget(caster, TARGET_RANGE);
        if (target == null) {
            return;
        }
        // Zeroing the hurt timer lets the stab land through the target's invulnerability frames.
        target.f_19802_ = 0;
        applySpellDamage(target, damage, spell, caster, caster);
        // The DoT is 22% of the hit each second, as the tooltip shows.
        startDot(server, target, caster, spell, damage * 0.22F, server.m_46467_() + DOT_TICKS);
        bloodBurst(server, target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D), 20);
        server.m_5594_(null, target.m_20183_(), ModSounds.STAKE.get(), SoundSource.PLAYERS, 1.0F, 0.8F);
    }

    /**
     * Every enemy within 9 + level takes the hit and becomes vulnerable to blood damage (+50%). A
     * (10 + 8 × level)% roll per target adds a DoT that lasts until it dies.
     */
    private static void crimsonRend(ServerLevel server, LivingEntity caster, VampirismBloodSpell spell, int level, float damage) {
        double radius = 9 + level;
        float lifelongChance = (10 + 8 * level) / 100.0F;
        long now = server.m_46467_();
        for (LivingEntity target : server.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(radius),
                entity -> isEnemy(caster, entity) && caster.m_20280_(entity) <= radius * radius)) {
            applySpellDamage(target, damage, spell, caster, caster);
            target.getPersistentData().m_128356_(VULNERABLE_UNTIL, now + VULNERABLE_TICKS);
            if (server.f_46441_.m_188501_() < lifelongChance) {
                startDot(server, target, caster, spell, damage * 0.22F, Long.MAX_VALUE);
            }
            bloodBurst(server, target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D), 16);
        }
    }

    /**
     * One tendril per enemy within range, nearest first, up to 3 + round((level − 1) × 22 / 5).
     */
    private static void bloodTendrils(ServerLevel server, LivingEntity caster, int level, float damage) {
        int count = 3 + Math.round((level - 1) * 22.0F / 5.0F);
        server.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(TARGET_RANGE),
                        entity -> isEnemy(caster, entity) && caster.m_20280_(entity) <= TARGET_RANGE * TARGET_RANGE).stream()
                .sorted(Comparator.comparingDouble(caster::m_20280_))
                .limit(count)
                .forEach(target -> spawnTendril(server, caster, target, damage, level, false));
    }

    private static void spawnTendril(ServerLevel server, LivingEntity caster, LivingEntity target, float damage, int level, boolean bite) {
        BloodTendrilEntity tendril = VampirismBloodEntityRegistry.BLOOD_TENDRIL.get().m_20615_(server);
        if (tendril == null) {
            return;
        }
        tendril.initialize(caster, target, damage, level, bite);
        server.m_7967_(tendril);
    }

    /**
     * Runs once when a tendril reaches its end. A tendril stuns for level seconds and gives 10% of
     * its damage as blood; a bite poisons and shreds 40% armor for 120 s times the owner's blood
     * power, and gives 70% as blood. Blood then flows back along the tendril to the owner.
     */
    public static void finishTendril(LivingEntity owner, LivingEntity target, float damage, int level, boolean bite, double distance) {
        if (!(owner.m_9236_() instanceof ServerLevel server) || !isEnemy(owner, target)) {
            return;
        }
        VampirismBloodSpell spell = spell(bite ? VampirismBloodSpellSpec.VENOMIC_BITE : VampirismBloodSpellSpec.BLOOD_TENDRILS);
        if (spell == null) {
            return;
        }
        applySpellDamage(target, damage, spell, owner, owner);
        if (bite) {
            int duration = (int) (2400.0D * bloodPower(owner));
            target.m_147207_(new MobEffectInstance(MobEffects.f_19614_, duration, 0, false, true, true), owner);
            shredArmor(server, target, duration);
            drinkBlood(owner, damage * 0.70F);
            server.m_5594_(null, target.m_20183_(), ModSounds.VAMPIRE_BITE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        } else {
            // Slowness X holds the target in place for the stun.
            target.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 20 * level, 9, false, true, true), owner);
            drinkBlood(owner, damage * 0.10F);
        }
        // The particles fly to the owner; a longer tendril gives them longer to get there.
        ModParticles.spawnParticlesServer(server,
                new FlyingBloodParticleOptions(4 + (int) (distance * 4.0D), false, owner.m_20185_(), owner.m_20188_() - 0.35D, owner.m_20189_(), 0.6F),
                target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(), bite ? 24 : 8, 0.3D, 0.3D, 0.3D, 0.02D);
    }

    /** The owner's blood spell power; 1 when it has no such attribute. */
    private static double bloodPower(LivingEntity owner) {
        AttributeInstance power = owner.m_21051_(AttributeRegistry.BLOOD_SPELL_POWER.get());
        return power == null ? 1.0D : Math.max(1.0D, power.m_22135_());
    }

    /** A new shred replaces the old one and restarts its timer, so shreds never stack. */
    private static void shredArmor(ServerLevel server, LivingEntity target, int duration) {
        AttributeInstance armor = target.m_21051_(Attributes.f_22284_);
        if (armor == null) {
            return;
        }
        AttributeModifier old = armor.m_22111_(ARMOR_SHRED_ID);
        if (old != null) {
            armor.m_22130_(old);
        }
        armor.m_22118_(new AttributeModifier(ARMOR_SHRED_ID, "Venomic Bite armor shred", -0.40D, AttributeModifier.Operation.MULTIPLY_TOTAL));
        target.getPersistentData().m_128356_(SHRED_UNTIL, server.m_46467_() + duration);
    }

    /** Only a vampire player has a blood bar; the amount is rounded, at least 1. */
    private static void drinkBlood(LivingEntity owner, float amount) {
        if (owner instanceof Player player) {
            VampirePlayer.getOpt(player).ifPresent(vampire -> vampire.drinkBlood(Math.max(1, Math.round(amount)), 0.5F));
        }
    }

    /**
     * A slash that travels speed blocks a tick along direction for up to 16 blocks. The first enemy
     * it touches takes the blood scythe's damage and ends it.
     */
    public static void launchBloodSlash(ServerLevel server, LivingEntity owner, Vec3 from, Vec3 direction, float damage, float speed) {
        Vec3 step = direction.m_82541_().m_82490_(speed);
        slashStep(server, owner, from, step, damage, Mth.m_14165_(SLASH_RANGE / speed));
    }

    private static void slashStep(ServerLevel server, LivingEntity owner, Vec3 from, Vec3 step, float damage, int stepsLeft) {
        Vec3 to = from.m_82549_(step);
        LivingEntity hit = server.m_6443_(LivingEntity.class, new AABB(from, to).m_82400_(1.0D),
                        entity -> isEnemy(owner, entity) && (entity.m_20191_().m_82400_(0.5D).m_82390_(to)
                                || entity.m_20191_().m_82400_(0.5D).m_82371_(from, to).isPresent())).stream()
                .min(Comparator.comparingDouble(entity -> entity.m_20182_().m_82557_(from)))
                .orElse(null);
        if (hit != null) {
            VampirismBloodSpell spell = spell(VampirismBloodSpellSpec.BLOOD_SCYTHE);
            if (spell != null) {
                applySpellDamage(hit, damage, spell, owner, owner);
            }
            bloodBurst(server, hit.m_20182_().m_82520_(0.0D, hit.m_20206_() * 0.5D, 0.0D), 10);
            server.m_5594_(null, hit.m_20183_(), ModSounds.BLOOD_PROJECTILE_HIT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            return;
        }
        ModParticles.spawnParticlesServer(server, new FlyingBloodParticleOptions(8, false, to.f_82479_, to.f_82480_, to.f_82481_, 0.5F),
                to.f_82479_, to.f_82480_, to.f_82481_, 3, 0.1D, 0.1D, 0.1D, 0.0D);
        if (stepsLeft > 1) {
            schedule(server, 1L, () -> slashStep(server, owner, to, step, damage, stepsLeft - 1));
        }
    }

    /** count flying-blood particles around pos, each drifting to just above it. */
    public static void bloodBurst(ServerLevel server, Vec3 pos, int count) {
        ModParticles.spawnParticlesServer(server,
                new FlyingBloodParticleOptions(20, false, pos.f_82479_, pos.f_82480_ + 0.6D, pos.f_82481_, 0.6F),
                pos.f_82479_, pos.f_82480_, pos.f_82481_, count, 0.4D, 0.4D, 0.4D, 0.05D);
    }

    /**
     * An existing DoT is kept if it lasts longer and hits at least as hard; otherwise the new one
     * replaces it. until is Long.MAX_VALUE for a DoT that lasts until death.
     */
    private static void startDot(ServerLevel server, LivingEntity target, LivingEntity owner, VampirismBloodSpell spell, float damage, long until) {
        CompoundTag data = target.getPersistentData();
        if (data.m_128454_(DOT_UNTIL) > until && data.m_128457_(DOT_DAMAGE) >= damage) {
            return;
        }
        data.m_128350_(DOT_DAMAGE, damage);
        data.m_128356_(DOT_UNTIL, until);
        data.m_128362_(DOT_OWNER, owner.m_20148_());
        data.m_128359_(DOT_SPELL, spell.spec().id);
    }

    private static void clearDot(CompoundTag data) {
        data.m_128473_(DOT_DAMAGE);
        data.m_128473_(DOT_UNTIL);
        data.m_128473_(DOT_OWNER);
        data.m_128473_(DOT_SPELL);
    }

    private static void applySpellDamage(LivingEntity target, float amount, VampirismBloodSpell spell, Entity direct, LivingEntity owner) {
        DamageSources.applyDamage(target, amount, spell.getDamageSource(direct, owner));
    }

    @Nullable
    private static VampirismBloodSpell spell(VampirismBloodSpellSpec spec) {
        AbstractSpell registered = SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", spec.id));
        return registered instanceof VampirismBloodSpell blood ? blood : null;
    }

    /**
     * DoT pulses once a second while its caster is loaded, through the target's hurt timer.
     * Expired DoTs and armor shreds are cleared here.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        CompoundTag data = entity.getPersistentData();
        long now = server.m_46467_();
        if (data.m_128441_(DOT_UNTIL)) {
            if (data.m_128454_(DOT_UNTIL) <= now) {
                clearDot(data);
            } else if (entity.f_19797_ % 20 == 0) {
                Entity owner = data.m_128403_(DOT_OWNER) ? server.m_8791_(data.m_128342_(DOT_OWNER)) : null;
                AbstractSpell registered = SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", data.m_128461_(DOT_SPELL)));
                if (owner instanceof LivingEntity living && registered instanceof VampirismBloodSpell spell) {
                    entity.f_19802_ = 0;
                    applySpellDamage(entity, data.m_128457_(DOT_DAMAGE), spell, living, living);
                }
            }
        }
        long shredUntil = data.m_128454_(SHRED_UNTIL);
        if (shredUntil > 0L && shredUntil <= now) {
            AttributeInstance armor = entity.m_21051_(Attributes.f_22284_);
            AttributeModifier modifier = armor == null ? null : armor.m_22111_(ARMOR_SHRED_ID);
            if (modifier != null) {
                armor.m_22130_(modifier);
            }
            data.m_128473_(SHRED_UNTIL);
        }
    }

    /**
     * Blood-school spell damage is raised 50% on a vulnerable target, and by 25% × level for each
     * live Dark Altar the caster owns in that level.
     */
    @SubscribeEvent
    public static void onSpellDamage(SpellDamageEvent event) {
        SpellDamageSource source = event.getSpellDamageSource();
        if (source.spell() == null || source.spell().getSchoolType() != SchoolRegistry.BLOOD.get()
                || !(event.getEntity().m_9236_() instanceof ServerLevel server)) {
            return;
        }
        float amount = event.getAmount();
        if (event.getEntity().getPersistentData().m_128454_(VULNERABLE_UNTIL) > server.m_46467_()) {
            amount *= 1.5F;
        }
        if (source.m_7639_() instanceof LivingEntity caster) {
            amount *= 1.0F + altarBonus(server, caster);
        }
        event.setAmount(amount);
    }

    private static float altarBonus(ServerLevel server, LivingEntity caster) {
        float bonus = 0.0F;
        for (Entity entity : server.m_8583_()) {
            if (entity instanceof BloodAltarEntity altar && altar.m_6084_() && caster.m_20148_().equals(altar.ownerId())) {
                bonus += 0.25F * altar.spellLevel();
            }
        }
        return bonus;
    }

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        // Underlings drop no items.
        if (event.getEntity() instanceof SummonedVampireEntity) {
            event.getDrops().clear();
        }
    }

    @SubscribeEvent
    public static void onExperience(LivingExperienceDropEvent event) {
        // Underlings drop no experience.
        if (event.getEntity() instanceof SummonedVampireEntity) {
            event.setDroppedExperience(0);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs at the end of the tick. Each due action is removed before it runs, so it fires
        // exactly once; actions it schedules are added to a fresh pass.
        if (event.phase != TickEvent.Phase.END || ACTIONS.isEmpty()) {
            return;
        }
        List<ScheduledAction> due = new ArrayList<>();
        for (Iterator<ScheduledAction> iterator = ACTIONS.iterator(); iterator.hasNext(); ) {
            ScheduledAction action = iterator.next();
            if (action.level.m_46467_() >= action.tick) {
                iterator.remove();
                due.add(action);
            }
        }
        due.forEach(action -> action.action.run());
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // An unloaded level never reaches its stored ticks, so its actions are dropped.
        ACTIONS.removeIf(action -> action.level == event.getLevel());
    }

    /**
     * The delay counts ticks of the given level. A delay of 0 runs at the end of the current server
     * tick.
     */
    private static void schedule(ServerLevel level, long delay, Runnable action) {
        ACTIONS.add(new ScheduledAction(level, level.m_46467_() + delay, action));
    }

    private record ScheduledAction(ServerLevel level, long tick, Runnable action) {
    }
}
