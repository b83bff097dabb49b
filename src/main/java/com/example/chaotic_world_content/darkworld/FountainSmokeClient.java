/*
 * Spawns drifting smoke around nearby dark fountain entities on the client. At the end of every
 * other client tick, onClientTick finds entities of type roaring:dark_fountain within
 * SEARCH_RADIUS of the player and calls spawnSmokeCurtain for each. That method sends
 * STREAMS_PER_TICK random walks out from a start block taken from the fountain's position, through
 * passable dark blocks. It spawns one particle where each walk stops, and walks that hit a lit
 * block yield fewer particles that rise faster. The particle type is looked up by name on each
 * call, with a vanilla fallback.
 */
package com.example.chaotic_world_content.darkworld;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class FountainSmokeClient {
    private static final ResourceLocation DARK_FOUNTAIN = new ResourceLocation("roaring", "dark_fountain");
    private static final ResourceLocation FOUNTAIN_SMOKE = new ResourceLocation("roaring", "fountainsmoke");
    private static final int SEARCH_RADIUS = 42;
    private static final int CURTAIN_STEPS = 18;
    private static final int STREAMS_PER_TICK = 28;

    private FountainSmokeClient() {
    }

    @SuppressWarnings("resource")
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        Player player = minecraft.f_91074_;
        // Returns early when no world or player is loaded, and on odd values of m_46467_, which
        // halves how often smoke is spawned.
        if (level == null || player == null || level.m_46467_() % 2L != 0L) {
            return;
        }

        AABB area = player.m_20191_().m_82400_(SEARCH_RADIUS);
        List<Entity> fountains = level.m_6249_((Entity) null, area, FountainSmokeClient::isRoaringFountain);
        for (Entity fountain : fountains) {
            spawnSmokeCurtain(level, player, fountain);
        }
    }

    private static boolean isRoaringFountain(Entity entity) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return DARK_FOUNTAIN.equals(id);
    }

    private static void spawnSmokeCurtain(ClientLevel level, Player player, Entity fountain) {
        RandomSource random = level.f_46441_;
        BlockPos source = fountain.m_20183_().m_7494_();
        ParticleOptions smoke = getFountainSmoke();

        for (int i = 0; i < STREAMS_PER_TICK; i++) {
            // Random walk through passable dark blocks; stepping into light ends the stream
            BlockPos smokePos = source;
            boolean leakedIntoLight = false;
            // A step into a blocked position is spent without moving. A stream can therefore end
            // anywhere from the start block itself up to CURTAIN_STEPS (18) moves away.
            for (int step = 0; step < CURTAIN_STEPS; step++) {
                Direction direction = Direction.m_235672_(random);
                BlockPos next = smokePos.m_121945_(direction);
                if (!canSmokePass(level, next)) {
                    continue;
                }
                if (!isDarkEnough(level, next)) {
                    leakedIntoLight = true;
                    break;
                }
                smokePos = next;
            }

            // These offsets keep the particle inside the chosen block and away from its faces.
            // Given m_188500_ values from 0 to 1, x and z land between +0.2 and +0.8, and y
            // between +0.15 and +0.85.
            double x = smokePos.m_123341_() + 0.2D + random.m_188500_() * 0.6D;
            double y = smokePos.m_123342_() + 0.15D + random.m_188500_() * 0.7D;
            double z = smokePos.m_123343_() + 0.2D + random.m_188500_() * 0.6D;
            // Near the player (m_20275_ under 5.0), a stream is dropped unless m_188503_(4)
            // returns 0, which thins the smoke right around them.
            if (player.m_20275_(x, y, z) < 5.0D && random.m_188503_(4) != 0) {
                continue;
            }

            // Streams that reached a lit block spawn only when m_188503_(5) is 0 and rise at a
            // fixed 0.035. Dark streams always spawn and rise at 0.012 plus up to 0.018 more.
            if (leakedIntoLight) {
                if (random.m_188503_(5) == 0) {
                    level.m_7106_(smoke, x, y, z, 0.01D * random.m_188583_(), 0.035D, 0.01D * random.m_188583_());
                }
            } else {
                level.m_7106_(smoke, x, y, z, 0.012D * random.m_188583_(), 0.012D + random.m_188500_() * 0.018D, 0.012D * random.m_188583_());
            }
        }
    }

    private static boolean canSmokePass(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // A position lets smoke through when m_60795_ holds for its state or its m_60812_ shape
        // reports m_83281_; anything else costs the walk a step.
        return state.m_60795_() || state.m_60812_(level, pos).m_83281_();
    }

    private static boolean isDarkEnough(Level level, BlockPos pos) {
        // The threshold is inclusive: a value of 5 from m_46803_ still counts as dark, while 6
        // ends the stream.
        return level.m_46803_(pos) <= 5;
    }

    private static ParticleOptions getFountainSmoke() {
        ParticleType<?> type = ForgeRegistries.PARTICLE_TYPES.getValue(FOUNTAIN_SMOKE);
        // Falls back to ParticleTypes.f_123762_ when roaring:fountainsmoke is missing or is not a
        // SimpleParticleType, so the effect still appears without that particle.
        return type instanceof SimpleParticleType simple ? simple : ParticleTypes.f_123762_;
    }
}
