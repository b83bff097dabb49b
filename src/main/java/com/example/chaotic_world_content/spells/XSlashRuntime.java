/*
 * Fires X-slash projectiles in pairs: launchPair spawns one slash at once and queues a reversed
 * one, due 10 game ticks later, in the shared static PENDING list. On each server tick's END
 * phase, due entries are drained, the caster is found again by UUID in the level whose dimension
 * id matches, and the second slash is spawned only if that caster is a living entity that passes
 * the m_6084_() check. Entries exist only in memory.
 */
package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.spells.entity.XSlashProjectile;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class XSlashRuntime {
    /**
     * Entries store the dimension as a string and the caster as a UUID, so the caster is looked up
     * again when the entry is due rather than held directly.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private XSlashRuntime() {}

    public static void launchPair(ServerLevel level, LivingEntity caster, float damage) {
        Vec3 direction = caster.m_20154_().m_82541_();
        launchPair(level, caster, damage, direction);
    }

    /**
     * The direction is normalized, so the speed and spawn offset do not depend on its length.
     */
    public static void launchPair(ServerLevel level, LivingEntity caster, float damage, Vec3 direction) {
        direction = direction.m_82541_();
        spawn(level, caster, damage, direction, false);
        PENDING.add(new Pending(level.m_46472_().m_135782_().toString(), caster.m_20148_(),
                damage, direction, level.m_46467_() + 10));
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        // Entries not yet due stay queued. Due entries are removed whether or not the caster is
        // found, so a missing caster simply drops the second slash.
        PENDING.removeIf(pending -> {
            if (server.m_129783_().m_46467_() < pending.time) {
                return false;
            }
            for (ServerLevel level : server.m_129785_()) {
                if (!level.m_46472_().m_135782_().toString().equals(pending.dimension)) {
                    continue;
                }
                Entity entity = level.m_8791_(pending.caster);
                if (entity instanceof LivingEntity caster && caster.m_6084_()) {
                    spawn(level, caster, pending.damage, pending.direction, true);
                }
            }
            return true;
        });
    }

    private static void spawn(ServerLevel level, LivingEntity caster, float damage, Vec3 direction,
                              boolean reverse) {
        XSlashProjectile slash = new XSlashProjectile(EntityRegistry.X_SLASH.get(), level);
        slash.m_5602_(caster);
        slash.configure(damage, reverse);
        // The slash starts 0.8 units along the direction from the caster and moves at 2.4 times
        // the unit direction. The first slash plays its sound at pitch 0.96 and the reversed one
        // at 1.04.
        slash.m_146884_(caster.m_146892_().m_82549_(direction.m_82490_(0.8D)));
        slash.m_20256_(direction.m_82490_(2.4D));
        level.m_7967_(slash);
        level.m_5594_(null, caster.m_20183_(), SpellRegistry.X_SLASH_SOUND.get(), SoundSource.PLAYERS,
                1.5F, reverse ? 1.04F : 0.96F);
    }

    private record Pending(String dimension, UUID caster, float damage, Vec3 direction, long time) {}
}
