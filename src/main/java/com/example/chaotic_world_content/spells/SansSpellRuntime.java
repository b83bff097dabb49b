package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.spells.entity.BoneIndicatorEntity;
import com.example.chaotic_world_content.spells.entity.GasterBlasterEntity;
import com.example.chaotic_world_content.spells.entity.SansBoneEntity;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.damage.DamageSources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Runs the Bone & Blaster spells. Volley and blaster are spawned at once; the patterns run over
 * several ticks in serverTick. Every hit deals LightweightConfig.sansDamage of the casting spell.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SansSpellRuntime {
    public enum Pattern { CORRIDOR, BLUE, GRAVITY, BAD_TIME }

    /**
     * Ticks between a warning plate and the bone column that rises from it.
     */
    private static final int INDICATOR_TICKS = 15;
    private static final int BLASTER_CHARGE = 20;
    /**
     * Keyed by caster UUID: a new pattern from the same caster replaces the running one.
     */
    private static final Map<UUID, Run> RUNS = new HashMap<>();

    private SansSpellRuntime() {}

    public static void boneVolley(ServerLevel level, LivingEntity caster, int spellLevel) {
        AbstractSpell spell = SpellRegistry.BONE_VOLLEY.get();
        float damage = LightweightConfig.sansDamage(spell.getSpellResource());
        Vec3 look = caster.m_20154_().m_82541_();
        // Five bones in a fan 10 degrees apart.
        for (int i = -2; i <= 2; i++) {
            Vec3 direction = look.m_82524_((float) Math.toRadians(i * 10));
            Vec3 start = caster.m_146892_().m_82549_(direction.m_82490_(0.8D)).m_82492_(0.0D, 0.5D, 0.0D);
            bone(level, caster, spell, damage, start, direction.m_82490_(1.2D), 30, false);
        }
        sound(level, caster.m_20182_(), SpellRegistry.BONE_THROW_SOUND.get());
    }

    public static void gaster(ServerLevel level, LivingEntity caster, int spellLevel) {
        AbstractSpell spell = SpellRegistry.GASTER_BLASTER.get();
        Vec3 look = caster.m_20154_().m_82541_();
        Vec3 side = side(look);
        // Two skulls beside and above the caster, both aimed at the living entity the caster looks
        // at (else at the point 24 blocks along the look), so their beams meet on what is aimed at.
        LivingEntity target = SpellTargeting.findLivingTarget(level, caster, 24.0F, 0.3F);
        Vec3 aimPoint = target != null ? target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D)
                : caster.m_146892_().m_82549_(look.m_82490_(24.0D));
        for (int i = -1; i <= 1; i += 2) {
            aimedBlaster(level, caster, spell, caster.m_146892_().m_82520_(0.0D, 1.0D, 0.0D).m_82549_(side.m_82490_(i * 1.8D)), aimPoint);
        }
    }

    public static void start(ServerLevel level, LivingEntity caster, LivingEntity target, Pattern pattern, int spellLevel) {
        AbstractSpell spell = switch (pattern) {
            case CORRIDOR -> SpellRegistry.BONE_CORRIDOR.get();
            case BLUE -> SpellRegistry.BLUE_BONE_BARRAGE.get();
            case GRAVITY -> SpellRegistry.GRAVITY_SLAM.get();
            case BAD_TIME -> SpellRegistry.BAD_TIME.get();
        };
        RUNS.put(caster.m_20148_(), new Run(level, caster, target, pattern, spell));
    }

    /**
     * Shared hit of bones, columns, slams and beams. The hurt cooldown is reset first, so the hit
     * always lands. Owners and their allies are never hit.
     */
    public static boolean hit(LivingEntity caster, LivingEntity target, AbstractSpell spell, float damage) {
        if (target == caster || !target.m_6084_() || caster.m_7307_(target) || target.m_7307_(caster) || damage <= 0.0F) return false;
        target.f_19802_ = 0;
        return DamageSources.applyDamage(target, damage, spell.getDamageSource(caster));
    }

    @SubscribeEvent
    public static void serverTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        RUNS.values().removeIf(run -> !run.tick());
    }

    private static Vec3 side(Vec3 look) {
        Vec3 side = look.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        // Looking straight up or down gives no horizontal side; X is used instead.
        return side.m_82556_() < 0.001D ? new Vec3(1.0D, 0.0D, 0.0D) : side.m_82541_();
    }

    private static Vec3 horizontal(Vec3 direction) {
        Vec3 flat = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
        return flat.m_82556_() < 0.001D ? new Vec3(0.0D, 0.0D, 1.0D) : flat.m_82541_();
    }

    private static void sound(ServerLevel level, Vec3 pos, SoundEvent sound) {
        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, sound, SoundSource.PLAYERS, 1.5F, 1.0F);
    }

    private static void bone(ServerLevel level, LivingEntity caster, AbstractSpell spell, float damage, Vec3 pos, Vec3 velocity, int lifetime, boolean blue) {
        SansBoneEntity bone = new SansBoneEntity(EntityRegistry.SANS_BONE.get(), level);
        bone.configure(caster, spell, damage, velocity, lifetime, blue);
        bone.m_146884_(pos);
        level.m_7967_(bone);
    }

    private static void blaster(ServerLevel level, LivingEntity caster, AbstractSpell spell, Vec3 center, float yaw, float pitch) {
        GasterBlasterEntity blaster = new GasterBlasterEntity(EntityRegistry.GASTER_BLASTER.get(), level);
        blaster.configure(caster, spell, LightweightConfig.sansDamage(spell.getSpellResource()), BLASTER_CHARGE);
        // The entity position is its feet; the beam leaves from its middle.
        blaster.m_7678_(center.f_82479_, center.f_82480_ - blaster.m_20206_() * 0.5D, center.f_82481_, yaw, pitch);
        level.m_7967_(blaster);
    }

    private static void aimedBlaster(ServerLevel level, LivingEntity caster, AbstractSpell spell, Vec3 center, Vec3 aimPoint) {
        Vec3 aim = aimPoint.m_82546_(center);
        float yaw = (float) Math.toDegrees(Math.atan2(-aim.f_82479_, aim.f_82481_));
        float pitch = (float) -Math.toDegrees(Math.atan2(aim.f_82480_, aim.m_165924_()));
        blaster(level, caster, spell, center, yaw, pitch);
    }

    private static final class Run {
        final ServerLevel level; final LivingEntity caster, target; final Pattern pattern; final AbstractSpell spell; final float damage;
        /**
         * Column positions waiting for their warning plate to run out, with the age they rise at.
         */
        final List<Column> columns = new ArrayList<>();
        int age;
        boolean slamDone;

        Run(ServerLevel level, LivingEntity caster, LivingEntity target, Pattern pattern, AbstractSpell spell) {
            this.level = level; this.caster = caster; this.target = target; this.pattern = pattern; this.spell = spell;
            this.damage = LightweightConfig.sansDamage(spell.getSpellResource());
        }

        boolean tick() {
            if (!caster.m_6084_() || caster.m_9236_() != level) return false;
            // Columns already announced still rise when the target dies.
            boolean targetGone = !target.m_6084_() || target.m_9236_() != level;
            boolean running = !targetGone && step();
            boolean rose = columns.removeIf(column -> {
                if (age < column.riseAge) return false;
                // The bone starts just under the plate and rises 2.5 blocks over 10 ticks.
                bone(level, caster, spell, damage, column.pos.m_82492_(0.0D, 1.05D, 0.0D), new Vec3(0.0D, 0.25D, 0.0D), 10, false);
                return true;
            });
            if (rose) sound(level, target.m_20182_(), SpellRegistry.BONE_COLUMN_SOUND.get());
            age++;
            return running || !columns.isEmpty();
        }

        /**
         * One tick of the pattern; false once the pattern has nothing more to start.
         */
        boolean step() {
            switch (pattern) {
                case CORRIDOR -> {
                    if (age == 0) corridor(caster.m_20182_(), horizontal(caster.m_20154_()), 2.0D);
                    return false;
                }
                case BLUE -> {
                    if (age % 12 == 0) blueRing();
                    return age < 24;
                }
                case GRAVITY -> {
                    return slam();
                }
                case BAD_TIME -> {
                    // Slam, then three blue rings, then a corridor through the target, then blasters.
                    if (age <= 20) slam();
                    if (age >= 25 && age <= 49 && (age - 25) % 12 == 0) blueRing();
                    if (age == 60) corridor(target.m_20182_(), horizontal(target.m_20182_().m_82546_(caster.m_20182_())), -7.0D);
                    if (age == 80) aimBlasters();
                    return age < 80;
                }
            }
            return false;
        }

        void corridor(Vec3 origin, Vec3 forward, double startDistance) {
            Vec3 side = side(forward);
            // Two rows 4 blocks apart, 8 plates each, 2 blocks between plates.
            for (int row = -1; row <= 1; row += 2) {
                for (int i = 0; i < 8; i++) {
                    Vec3 pos = origin.m_82549_(forward.m_82490_(startDistance + i * 2.0D)).m_82549_(side.m_82490_(row * 2.0D));
                    BoneIndicatorEntity indicator = new BoneIndicatorEntity(EntityRegistry.BONE_INDICATOR.get(), level);
                    indicator.setDuration(INDICATOR_TICKS);
                    indicator.m_146884_(pos);
                    level.m_7967_(indicator);
                    columns.add(new Column(pos, age + INDICATOR_TICKS));
                }
            }
            sound(level, origin, SpellRegistry.INDICATOR_SOUND.get());
        }

        void blueRing() {
            // Eight blue bones 4 blocks out, flying in through the target.
            Vec3 center = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.25D, 0.0D);
            for (int i = 0; i < 8; i++) {
                double angle = i * Math.PI / 4.0D;
                Vec3 offset = new Vec3(Math.cos(angle) * 4.0D, 0.0D, Math.sin(angle) * 4.0D);
                bone(level, caster, spell, damage, center.m_82549_(offset), offset.m_82541_().m_82490_(-0.35D), 20, true);
            }
            sound(level, center, SpellRegistry.BONE_THROW_SOUND.get());
        }

        /**
         * Lifts the target for 8 ticks, throws it down, and hits it when it lands (or at the
         * latest 20 ticks after the start). Returns true while the slam is still running.
         */
        boolean slam() {
            if (slamDone) return false;
            int t = age;
            if (t < 8) {
                target.m_20256_(new Vec3(0.0D, 0.5D, 0.0D));
            } else if (t == 8) {
                target.m_20256_(new Vec3(0.0D, -3.0D, 0.0D));
            } else if (target.m_20096_() || t >= 20) {
                hit(caster, target, spell, damage);
                sound(level, target.m_20182_(), SpellRegistry.SANS_BANG_SOUND.get());
                slamDone = true;
                return false;
            }
            // Players move on their client, which only takes the new motion when it is marked.
            target.f_19864_ = true;
            return true;
        }

        void aimBlasters() {
            Vec3 look = horizontal(target.m_20182_().m_82546_(caster.m_20182_()));
            Vec3 side = side(look);
            for (int i = -1; i <= 1; i += 2) {
                Vec3 center = caster.m_146892_().m_82520_(0.0D, 1.0D, 0.0D).m_82549_(side.m_82490_(i * 1.8D));
                aimedBlaster(level, caster, spell, center, target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D));
            }
        }
    }

    private record Column(Vec3 pos, int riseAge) {}
}
