package com.example.chaotic_world_content.spells;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;
import com.example.chaotic_world_content.client.DeltarunePlayerAnimations;
import com.example.chaotic_world_content.client.DeltaruneSpellVisualRenderer;
import com.example.chaotic_world_content.client.FluffyGuardRenderer;
import com.example.chaotic_world_content.client.FrozenVillageMarkerRenderer;
import com.example.chaotic_world_content.client.PirouetteBirdRenderer;
import com.example.chaotic_world_content.client.RudeBusterRenderer;
import com.example.chaotic_world_content.client.particle.InfinityParticle;
import com.example.chaotic_world_content.client.particle.RudeBusterParticle;
import com.example.chaotic_world_content.client.particle.ScarletLeafParticle;
import com.example.chaotic_world_content.client.particle.TiredAuraParticle;
import com.example.chaotic_world_content.client.particle.TiredPopupParticle;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import com.example.chaotic_world_content.spells.registry.SpellRegistry;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Monster;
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
            // The Broken Script, its second phase and its clones are player-sized mobs; the weak
            // point is a hitbox with nothing of its own to draw.
            event.registerEntityRenderer(BrokenScriptRegistry.BROKEN_SCRIPT.get(), BrokenScriptRenderer::new);
            event.registerEntityRenderer(BrokenScriptRegistry.BROKEN_SCRIPT_PHASE_TWO.get(), BrokenScriptRenderer::new);
            event.registerEntityRenderer(BrokenScriptRegistry.CORRUPTED_CLONE.get(), BrokenScriptRenderer::new);
            event.registerEntityRenderer(BrokenScriptRegistry.BROKEN_SCRIPT_WEAK_POINT.get(), NoopRenderer::new);
        }

        @SubscribeEvent
        public static void registerParticles(RegisterParticleProvidersEvent event) {
            event.registerSpriteSet(ExampleMod.RUDE_BUSTER_TRAIL.get(), RudeBusterParticle.TrailProvider::new);
            event.registerSpriteSet(ExampleMod.RUDE_BUSTER_IMPACT.get(), RudeBusterParticle.ImpactProvider::new);
            event.registerSpriteSet(ExampleMod.RED_BUSTER_TRAIL.get(), RudeBusterParticle.RedTrailProvider::new);
            event.registerSpriteSet(ExampleMod.RED_BUSTER_IMPACT.get(), RudeBusterParticle.RedImpactProvider::new);
            event.registerSpriteSet(ExampleMod.TIRED_AURA.get(), TiredAuraParticle.Provider::new);
            event.registerSpriteSet(ExampleMod.TIRED_POPUP.get(), TiredPopupParticle.Provider::new);
            // Ice motes, orbs and the slash trail are InfinityParticle billboards, blizzard flakes
            // fall and sway like the scarlet leaf, and the three impacts are the plain (untinted)
            // Rude Buster impact; each takes its look from its own sprite.
            event.registerSpriteSet(ExampleMod.SNOWGRAVE_ICE.get(), sprites -> new InfinityParticle.Provider(sprites, InfinityParticle.Style.SPARK));
            event.registerSpriteSet(ExampleMod.SNOWGRAVE_BLIZZARD.get(), ScarletLeafParticle.Provider::new);
            event.registerSpriteSet(ExampleMod.SHOCK_ICE.get(), sprites -> new InfinityParticle.Provider(sprites, InfinityParticle.Style.STAR));
            event.registerSpriteSet(ExampleMod.SHOCK_FIRE.get(), sprites -> new InfinityParticle.Provider(sprites, InfinityParticle.Style.STAR));
            event.registerSpriteSet(ExampleMod.FIRE_SHOCK_IMPACT.get(), RudeBusterParticle.ImpactProvider::new);
            event.registerSpriteSet(ExampleMod.X_SLASH_TRAIL.get(), sprites -> new InfinityParticle.Provider(sprites, InfinityParticle.Style.SPARK));
            event.registerSpriteSet(ExampleMod.X_SLASH_ENTITY_IMPACT.get(), RudeBusterParticle.ImpactProvider::new);
            event.registerSpriteSet(ExampleMod.X_SLASH_BLOCK_IMPACT.get(), RudeBusterParticle.ImpactProvider::new);
        }

        @SubscribeEvent
        public static void clientSetup(FMLClientSetupEvent event) {
            // The pirouette layer must exist before a PacketPirouetteAnimation can fill it.
            event.enqueueWork(DeltarunePlayerAnimations::registerAnimationLayer);
        }

        /** Draws a Broken Script mob as a player model in the default skin. */
        private static final class BrokenScriptRenderer<T extends Monster> extends HumanoidMobRenderer<T, PlayerModel<T>> {
            BrokenScriptRenderer(EntityRendererProvider.Context context) {
                super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
            }

            @Override
            public ResourceLocation m_5478_(T entity) {
                return DefaultPlayerSkin.m_118626_();
            }
        }
    }
}
