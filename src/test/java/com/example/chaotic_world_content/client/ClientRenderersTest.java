/*
 * Starts the client dist with mod_content and builds every registered entity renderer, block
 * entity renderer and particle provider from contexts made here. Failures are collected rather
 * than thrown at the first one, so the final empty-list check reports every broken entry in one
 * run. withoutClientPart checks the other direction: any entry in the mod's namespace with no
 * client registration fails.
 */
package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.spells.entity.DeltaruneSpellVisualEntity;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Every renderer and particle provider the client registers builds, and draws or ticks a fresh instance without an exception. */
class ClientRenderersTest {
    /**
     * Field initializers run in declaration order, so the host has started before the level is
     * read on the next line.
     */
    private final Host host = TestHost.start("CLIENT", "mod_content");
    private final ClientLevel level = Minecraft.m_91087_().f_91073_;

    /** The mod's own entries of a registry that the client registered nothing for. */
    private static <V> List<ResourceLocation> withoutClientPart(IForgeRegistry<V> registry, Map<? super V, ?> registered) {
        // Keeps values missing from the registered map, turns them into ids, and keeps only the
        // mod's namespace, so vanilla types without a client part are ignored.
        return registry.getValues().stream().filter(value -> !registered.containsKey(value)).map(registry::getKey)
                .filter(id -> id.m_135827_().equals(ExampleMod.MODID)).toList();
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyEntityRendererBuildsAndDrawsAFreshEntity() {
        // The model set is built from the layer definitions the loader collected, so renderers
        // that look up their layers can find them.
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(new EntityRenderDispatcher(),
                new EntityModelSet(host.loader.layerDefinitions.getLayerDefinitions().keySet()));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = host.loader.renderers.getEntityRenderers();
        // The lower bound guards against an empty map, which would let the loop below pass with
        // nothing checked.
        assertTrue(providers.size() >= 50, providers.size() + " renderers");
        assertEquals(List.of(), withoutClientPart(ForgeRegistries.ENTITY_TYPES, providers));
        List<String> failures = new ArrayList<>();
        for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> entry : providers.entrySet()) {
            String id = String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(entry.getKey()));
            // LinkageError is caught along with RuntimeException, so a renderer that fails to link
            // is listed rather than aborting the loop.
            try {
                EntityRenderer renderer = entry.getValue().m_174009_(context);
                assertNotNull(renderer, id);
                // Types that create nothing here are only constructed, never drawn.
                Entity entity = entry.getKey().m_20615_(level);
                if (entity != null) {
                    renderer.m_7392_(entity, 0.0F, 0.5F, new PoseStack(), new MultiBufferSource.BufferSource(), 15728880);
                }
            } catch (RuntimeException | LinkageError e) {
                failures.add(id + ": " + e);
            }
        }
        assertEquals(List.of(), failures);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void deltaruneSpellVisualDrawsEveryVariantButThePirouetteOne() {
        EntityType<DeltaruneSpellVisualEntity> type = EntityRegistry.DELTARUNE_VISUAL.get();
        // This test builds its context with an empty model set, unlike the first test.
        EntityRenderer renderer = host.loader.renderers.getEntityRenderers().get(type)
                .m_174009_(new EntityRendererProvider.Context(new EntityRenderDispatcher(), new EntityModelSet()));
        List<Integer> vertices = new ArrayList<>();
        for (int variant = 0; variant <= 5; variant++) {
            DeltaruneSpellVisualEntity visual = type.m_20615_(level);
            // Every variant gets the same 40 and the local player, so only the variant number
            // differs between the six draws.
            visual.configure(variant, 40, Minecraft.m_91087_().f_91074_);
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            renderer.m_7392_(visual, 0.0F, 0.5F, new PoseStack(), buffers, 15728880);
            // Counts the vertices the draw left in the buffer this source hands back.
            vertices.add(((BufferBuilder) buffers.m_6299_(null)).vertexCount());
        }
        for (int variant = 0; variant <= 5; variant++) {
            // Both directions are checked. PIROUETTE must draw zero vertices, and each other
            // variant must draw more than zero. If PIROUETTE were 3, vertices.get(3) would have to
            // be 0 and the other five above 0.
            assertEquals(variant != DeltaruneSpellVisualEntity.PIROUETTE, vertices.get(variant) > 0, "variant " + variant + ": " + vertices);
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyBlockEntityRendererBuilds() {
        host.loader.renderers.getBlockEntityRenderers().forEach((type, provider) -> {
            // Only construction is checked here, with a bare context; nothing is drawn.
            BlockEntityRenderer<?> renderer = provider.m_173570_(new BlockEntityRendererProvider.Context());
            assertNotNull(renderer, String.valueOf(type));
        });
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void everyParticleProviderCreatesAParticleThatTicksToItsEnd() {
        // Every sprite request returns a fresh 16×16 sprite, so providers that pick sprites always
        // get one.
        SpriteSet sprites = random -> new TextureAtlasSprite(new SpriteContents(16, 16));
        Map<ParticleType<?>, Function<SpriteSet, ? extends ParticleProvider<?>>> providers = host.loader.particleProviders.getProviders();
        assertTrue(providers.size() >= 12, providers.keySet().toString());
        assertEquals(List.of(), withoutClientPart(ForgeRegistries.PARTICLE_TYPES, providers));
        List<String> failures = new ArrayList<>();
        providers.forEach((type, factory) -> {
            String id = String.valueOf(ForgeRegistries.PARTICLE_TYPES.getKey(type));
            try {
                ParticleProvider provider = factory.apply(sprites);
                // The type is cast to its own options. A type that is not would throw
                // ClassCastException, which the catch records as a failure.
                Particle particle = provider.m_6966_((ParticleOptions) type, level, 0.0, 65.0, 0.0, 0.1, 0.0, 0.1);
                assertNotNull(particle, id);
                // Ticks until the particle dies or 400 ticks pass, whichever comes first. One
                // still alive after that is reported below.
                for (int tick = 0; tick < 400 && particle.m_107276_(); tick++) {
                    particle.m_5989_();
                }
                if (particle.m_107276_()) {
                    failures.add(id + " still alive after 400 ticks");
                }
            } catch (RuntimeException | LinkageError e) {
                failures.add(id + ": " + e);
            }
        });
        assertEquals(List.of(), failures);
    }
}
