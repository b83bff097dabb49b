package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.client.DeltarunePlayerAnimations;
import com.example.chaotic_world_content.client.DeltaruneSpellVisualRenderer;
import com.example.chaotic_world_content.client.FluffyGuardRenderer;
import com.example.chaotic_world_content.client.FrozenVillageMarkerRenderer;
import com.example.chaotic_world_content.client.PirouetteBirdRenderer;
import com.example.chaotic_world_content.client.RudeBusterRenderer;
import com.example.chaotic_world_content.client.particle.RudeBusterParticle;
import com.example.chaotic_world_content.client.particle.TiredAuraParticle;
import com.example.chaotic_world_content.client.particle.TiredPopupParticle;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Attaches the spell, sound and entity registers to the mod bus and opens the packet channel.
 * The event classes of this package join through their own @Mod.EventBusSubscriber, as does
 * MirrorCloneClientEvents, so they are not registered here.
 */
public final class SpellsModule {

    public SpellsModule() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        SpellRegistry.register(modEventBus);
        EntityRegistry.register(modEventBus);
        // Roaring, Relicron and the winter equipment send on this channel, so the ids must exist
        // before the first tick.
        NetworkHandler.register();
        // The client handlers name client-only classes, so they are registered on the client only.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            modEventBus.register(ClientRegistration.class);
        }
    }

    public static final class ClientRegistration {
        private ClientRegistration() {
        }

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(EntityRegistry.RUDE_BUSTER.get(), RudeBusterRenderer::new);
            event.registerEntityRenderer(EntityRegistry.FLUFFY_GUARD.get(), FluffyGuardRenderer::new);
            event.registerEntityRenderer(EntityRegistry.PIROUETTE_BIRD.get(), PirouetteBirdRenderer::new);
            event.registerEntityRenderer(EntityRegistry.DELTARUNE_VISUAL.get(), DeltaruneSpellVisualRenderer::new);
            event.registerEntityRenderer(ExampleMod.FROZEN_VILLAGE_MARKER.get(), FrozenVillageMarkerRenderer::new);
            // No renderer class exists for these four; NoopRenderer keeps the client from having
            // none when they are drawn.
            event.registerEntityRenderer(EntityRegistry.X_SLASH.get(), NoopRenderer::new);
            event.registerEntityRenderer(EntityRegistry.SANS_BONE.get(), NoopRenderer::new);
            event.registerEntityRenderer(EntityRegistry.GASTER_BLASTER.get(), NoopRenderer::new);
            event.registerEntityRenderer(EntityRegistry.BONE_INDICATOR.get(), NoopRenderer::new);
        }

        @SubscribeEvent
        public static void registerParticles(RegisterParticleProvidersEvent event) {
            event.registerSpriteSet(ExampleMod.RUDE_BUSTER_TRAIL.get(), RudeBusterParticle.TrailProvider::new);
            event.registerSpriteSet(ExampleMod.RUDE_BUSTER_IMPACT.get(), RudeBusterParticle.ImpactProvider::new);
            event.registerSpriteSet(ExampleMod.RED_BUSTER_TRAIL.get(), RudeBusterParticle.RedTrailProvider::new);
            event.registerSpriteSet(ExampleMod.RED_BUSTER_IMPACT.get(), RudeBusterParticle.RedImpactProvider::new);
            event.registerSpriteSet(ExampleMod.TIRED_AURA.get(), TiredAuraParticle.Provider::new);
            event.registerSpriteSet(ExampleMod.TIRED_POPUP.get(), TiredPopupParticle.Provider::new);
        }

        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            // The pirouette layer must exist before a PacketPirouetteAnimation can fill it.
            event.enqueueWork(DeltarunePlayerAnimations::registerAnimationLayer);
        }
    }
}
