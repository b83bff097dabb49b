/*
 * Turns each directional quick-slash entity into a stationary marker that fires one straight
 * damaging cut through the world and then removes itself. The injected handler replaces the whole
 * tick procedure, counting ticks in the entity's persistent data under "slashTimer". On the fourth
 * tick it plays the slash sound, picks a direction from the entity type and runs one of the line
 * builders. Each builder walks 55 points one unit apart, calling damageAt at every point and
 * burstParticles at every even point. The owner is looked up again each tick from the stored UUID
 * and is never hit by its own cut.
 */
package com.example.chaotic_world_content.mixin.roaring;

import com.example.chaotic_world_content.roaring.ShadowAttributeLookup;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;

import java.util.List;
import java.util.UUID;

import net.mcreator.roaring.init.RoaringModEntities;
import net.mcreator.roaring.init.RoaringModParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.roaring.procedures.DirectionalQuickSlashOnEntityTickUpdateProcedure", remap = false)
public class DirectionalQuickSlashOnEntityTickUpdateProcedureMixin {

    // Precomputed slope components for 22.5 degree rotations
    private static final double SIN_22_5 = 0.3826834323650898; // ~ sin(22.5°)
    /**
     * Together with SIN_22_5 this makes unit-length directions, so each step of applyCutAngle
     * moves one block along the line, the same spacing as the cardinal cuts.
     */
    private static final double COS_22_5 = 0.9238795325112867; // ~ cos(22.5°)

    /**
     * Both branches below cancel, so the procedure's own body never runs on the client or the
     * server.
     */
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void onExecute(Entity entity, CallbackInfo ci) {
        Level level = entity.m_9236_();
        if (level instanceof ServerLevel serverLevel) {
            // A missing tag reads as 0, so the first call stores 1 and the counter goes up by one
            // each call.
            int timer = entity.getPersistentData().m_128451_("slashTimer") + 1;
            entity.getPersistentData().m_128405_("slashTimer", timer);
            // Keep facing north visually for all quick slash variants
            entity.m_146922_(0.0f);
            if (entity instanceof LivingEntity le) {
                le.f_20883_ = 0.0f;
            }
            // The previous-tick yaw is zeroed as well, so the entity never turns between the old
            // and new yaw.
            entity.f_19859_ = 0.0f;
            entity.m_146926_(0.0f);
            // The owner is null when the tag is absent or no entity with that UUID is loaded;
            // damageAt then blames the slash entity itself.
            UUID ownerId = entity.getPersistentData().m_128441_("ownerUUID")
                    ? entity.getPersistentData().m_128342_("ownerUUID") : null;
            Entity owner = ownerId != null ? serverLevel.m_8791_(ownerId) : null;

            // Clear motion and lock position for visual entity
            entity.m_20334_(0, 0, 0);
            // Disabling physics and gravity after zeroing motion keeps the entity exactly where it
            // spawned, and every cut line is centred on that spot.
            entity.f_19794_ = true;
            entity.m_20242_(true);

            // Apply a static cut line once, at tick 4
            if (timer == 4) {
                // Play original slash sound once at the moment of the line apparition
                serverLevel.m_5594_(null, entity.m_20183_(),
                    SoundEvent.m_262824_(new ResourceLocation("roaring:entity.knight.slash")),
                    SoundSource.NEUTRAL, 1.0f, 0.65f);

                // The four cardinal and diagonal types are matched by identity against their
                // registry entries; anything else goes to the path-based fallback.
                EntityType<?> type = entity.m_6095_();
                if (type == RoaringModEntities.NORTH_TO_SOUTH_QUICK_SLASH.get()) {
                    applyCutNS(serverLevel, entity, owner);
                } else if (type == RoaringModEntities.WEST_TO_EAST_QUICK_SLASH.get()) {
                    applyCutWE(serverLevel, entity, owner);
                } else if (type == RoaringModEntities.NORTHWEST_TO_SOUTHEAST_QUICK_SLASH.get()) {
                    applyCutNWSE(serverLevel, entity, owner);
                } else if (type == RoaringModEntities.NORTHEAST_TO_SOUTHWEST_QUICKSLASH.get()) {
                    applyCutNESW(serverLevel, entity, owner);
                } else {
                    // Fallback for the 22.5° variants, matched by registry path
                    ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
                    // With no registry key no cut is applied, but the timer and removal below
                    // still run.
                    if (id != null) {
                        String path = id.m_135815_();
                        // The first substring match wins, so the order of these checks matters.
                        // For "north_to_north_west" the step is (-0.383, -0.924), so point i = 10
                        // sits about 3.83 west and 9.24 north of the centre.
                        if (path.contains("north_to_north_west")) {
                            applyCutAngle(serverLevel, entity, owner, -SIN_22_5, -COS_22_5);
                        } else if (path.contains("northwest_to_west")) {
                            applyCutAngle(serverLevel, entity, owner, -COS_22_5, -SIN_22_5);
                        } else if (path.contains("west_to_southwest")) {
                            applyCutAngle(serverLevel, entity, owner, -COS_22_5, SIN_22_5);
                        } else if (path.contains("southwest_to_south")) {
                            applyCutAngle(serverLevel, entity, owner, -SIN_22_5, COS_22_5);
                        } else {
                            // Any type whose path matches none of the four angled names cuts NE to
                            // SW.
                            applyCutNESW(serverLevel, entity, owner);
                        }
                    }
                }
            }

            // Removal happens on the 11th call, seven ticks after the cut.
            if (timer > 10) {
                entity.m_146870_();
            }

            ci.cancel();
        } else {
            ci.cancel();
        }
    }

    /**
     * Hits every living entity near one point of the line, apart from the slash and its owner,
     * with "roaring:dark" damage scaled by the stored spell level.
     */
    private static void damageAt(ServerLevel level, Entity source, Entity owner,
                                 double x, double y, double z) {
        // The box is 1.6 wide and 2.4 tall. Points one block apart overlap by 0.6, so a victim
        // standing between two points is found by both calls.
        AABB box = new AABB(x - 0.8, y - 1.2, z - 0.8, x + 0.8, y + 1.2, z + 0.8);
        List<Entity> victims = level.m_6249_(source, box,
            e -> e instanceof LivingEntity && e != source && e != owner);
        for (Entity e2 : victims) {
            LivingEntity living = (LivingEntity) e2;
            // The cut counts as a Kaizo attack if the owner is a KaizoKnightEntity or the
            // projectile flag is set on the slash.
            boolean kaizoAttack = owner instanceof KaizoKnightEntity
                || source.getPersistentData().m_128471_("bielggKaizoProjectile");
            // The hit flag is stored on the slash, one per victim UUID, so a Kaizo cut damages
            // each victim once even when overlapping boxes find it again.
            String hitKey = "bielggKaizoHit_" + living.m_20148_();
            if (kaizoAttack && source.getPersistentData().m_128471_(hitKey)) {
                continue;
            }
            int level2 = source.getPersistentData().m_128451_("spellLevel");
            // A missing or non-positive level counts as 1, giving 8 damage. Level 3 gives 16,
            // before the owner's multiplier.
            if (level2 <= 0) level2 = 1;
            float damage = 4.0f + 4.0f * level2;
            // The slash is the direct source, and the owner, or the slash itself if there is no
            // owner, is the attacker.
            DamageSource ds = new DamageSource(
                level.m_9598_().m_175515_(Registries.f_268580_)
                    .m_246971_(ResourceKey.m_135785_(Registries.f_268580_,
                        new ResourceLocation("roaring:dark"))),
                source, owner != null ? owner : source);
            if (owner instanceof LivingEntity livingOwner) {
                damage *= ShadowAttributeLookup.damageMultiplier(livingOwner);
            }
            if (kaizoAttack) {
                // The flag is set only when the hit lands, so a refused hit can still land from a
                // later box on the same line.
                if (KaizoKnightEntity.hurtIgnoringIframes(living, ds, damage)) {
                    source.getPersistentData().m_128379_(hitKey, true);
                }
            } else {
                living.m_6469_(ds, damage);
            }
        }
    }

    /**
     * Sends four CUT particles scattered up to 0.7 to each side and slightly upward. With a count
     * of 1 the last three numbers act as spread, and the speed is 0.
     */
    private static void burstParticles(ServerLevel level, double x, double y, double z) {
        // Particle burst anchored to line position per step
        for (int p = 0; p < 4; p++) {
            level.m_8767_((SimpleParticleType) RoaringModParticleTypes.CUT.get(),
                x + (level.f_46441_.m_188500_() - 0.5) * 1.4,
                y + (level.f_46441_.m_188500_() - 0.3) * 1.2,
                z + (level.f_46441_.m_188500_() - 0.5) * 1.4,
                1, (level.f_46441_.m_188500_() - 0.5) * 0.5,
                (level.f_46441_.m_188500_() - 0.2) * 0.5,
                (level.f_46441_.m_188500_() - 0.5) * 0.5, 0);
        }
    }

    // Cut lines along cardinals and diagonals
    private static void applyCutNS(ServerLevel level, Entity entity, Entity owner) {
        Vec3 c = entity.m_20182_();
        // i runs from -27 to 27: 55 damage points covering 54 blocks north to south.
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_;
            double y = c.f_82480_;
            double z = c.f_82481_ + i;
            damageAt(level, entity, owner, x, y, z);
            // Only even i get particles: 27 bursts of four, 108 particles per line.
            if ((i & 1) == 0) burstParticles(level, x, y, z);
        }
    }

    private static void applyCutWE(ServerLevel level, Entity entity, Entity owner) {
        Vec3 c = entity.m_20182_();
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_ + i;
            double y = c.f_82480_;
            double z = c.f_82481_;
            damageAt(level, entity, owner, x, y, z);
            if ((i & 1) == 0) burstParticles(level, x, y, z);
        }
    }

    private static void applyCutNWSE(ServerLevel level, Entity entity, Entity owner) {
        Vec3 c = entity.m_20182_();
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_ + i;
            double y = c.f_82480_;
            // x and z grow together, so the line runs diagonally through the centre, 27 blocks out
            // on each axis in each direction.
            double z = c.f_82481_ + i;
            damageAt(level, entity, owner, x, y, z);
            if ((i & 1) == 0) burstParticles(level, x, y, z);
        }
    }

    private static void applyCutNESW(ServerLevel level, Entity entity, Entity owner) {
        Vec3 c = entity.m_20182_();
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_ + i;
            double y = c.f_82480_;
            // z falls as x rises, giving the other diagonal.
            double z = c.f_82481_ - i;
            damageAt(level, entity, owner, x, y, z);
            if ((i & 1) == 0) burstParticles(level, x, y, z);
        }
    }

    // Parametric line from center along (dx,dz)
    private static void applyCutAngle(ServerLevel level, Entity entity, Entity owner, double dx, double dz) {
        // (dx, dz) must be unit length so the spacing matches the other cuts.
        Vec3 c = entity.m_20182_();
        for (int i = -27; i <= 27; i++) {
            double x = c.f_82479_ + dx * i;
            double y = c.f_82480_;
            double z = c.f_82481_ + dz * i;
            damageAt(level, entity, owner, x, y, z);
            if ((i & 1) == 0) burstParticles(level, x, y, z);
        }
    }
}
