/*
 * Registers the client-side pieces for the mod's entities and items, with one handler per
 * registration event: entity renderers, baked model layers, extra models to bake, a particle
 * sprite provider, and setup-time animation and Curios renderers. Each handler only hands
 * factories or ids to its event, and the game builds the objects later, at the stage that uses
 * them. The handlers share no state, so their only order is the order in which the game fires the
 * events.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.client.particle.BeamFountainSmokeParticle;
import com.example.chaotic_world_content.client.roaring.GloamRenderer;
import com.example.chaotic_world_content.client.roaring.ShadeCubesModel;
import com.example.chaotic_world_content.client.roaring.ShadedCreeperRenderer;
import com.example.chaotic_world_content.client.roaring.ShadowedZombieRenderer;
import com.example.chaotic_world_content.client.roaring.kaizo.KaizoKnightRenderer;
import com.example.chaotic_world_content.roaring.RoaringEntityRegistry;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.ShadowMantleCurioCompat;
import com.example.chaotic_world_content.roaring.ShadowMantleCurioRenderer;

import io.redspace.ironsspellbooks.render.SpellBookCurioRenderer;

import net.mcreator.roaring.client.renderer.RoaringKnightRenderer;
import net.mcreator.roaring.client.renderer.ShadeRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

public final class RoaringClientModEvents {
    private RoaringClientModEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The raw EntityRenderer cast drops the renderer's generic entity type so the lambda is
        // accepted for these entity types, and the compiler does not check that pairing.
        event.registerEntityRenderer(RoaringEntityRegistry.SUMMONED_KNIGHT.get(), context -> (EntityRenderer) new RoaringKnightRenderer(context));
        event.registerEntityRenderer(RoaringEntityRegistry.SUMMONED_SHADE.get(), context -> (EntityRenderer) new ShadeRenderer(context));
        event.registerEntityRenderer(RoaringEntityRegistry.PUPPET_CLONE.get(), PuppetCloneRenderer::new);
        event.registerEntityRenderer(RoaringEntityRegistry.SHADOWED_ZOMBIE.get(), ShadowedZombieRenderer::new);
        event.registerEntityRenderer(RoaringEntityRegistry.SHADED_CREEPER.get(), ShadedCreeperRenderer::new);
        event.registerEntityRenderer(RoaringEntityRegistry.GLOAM.get(), GloamRenderer::new);
        // NoopRenderer draws nothing, so these three entity types get a renderer without any model
        // of their own.
        event.registerEntityRenderer(RoaringEntityRegistry.ROARING_DOMAIN.get(), NoopRenderer::new);
        event.registerEntityRenderer(RoaringEntityRegistry.CUTTING_VORTEX.get(), NoopRenderer::new);
        event.registerEntityRenderer(RoaringEntityRegistry.BEAM_OF_FEAR.get(), NoopRenderer::new);
        event.registerEntityRenderer(RoaringEntityRegistry.KAIZO_KNIGHT.get(), KaizoKnightRenderer::new);
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The Shaded Creeper and Gloam renderers bake these layers when they are built.
        event.registerLayerDefinition(ShadeCubesModel.CREEPER_LAYER, ShadeCubesModel::createCreeperLayer);
        event.registerLayerDefinition(ShadeCubesModel.BLAZE_LAYER, ShadeCubesModel::createBlazeLayer);
    }

    @SubscribeEvent
    public static void registerAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Models registered here are baked even though no item model names them, so they can be
        // looked up later by the same ModelResourceLocation.
        event.register(emissiveModel("roaring_blade_emissive"));
        event.register(emissiveModel("roaring_blade_big_emissive"));
        event.register(emissiveModel("black_knife_emissive"));
        // Unlike the helper's results, this path has no roaring_compat/ folder.
        event.register(new ModelResourceLocation(new ResourceLocation("chaotic_spells", "neo_cannon_emissive"), "inventory"));
    }

    /**
     * For example, "black_knife_emissive" gives chaotic_spells:roaring_compat/black_knife_emissive
     * with the "inventory" variant.
     */
    private static ModelResourceLocation emissiveModel(String path) {
        return new ModelResourceLocation(new ResourceLocation("chaotic_spells", "roaring_compat/" + path), "inventory");
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // The provider factory receives the sprite set the game loads for this particle type.
        event.registerSpriteSet(ExampleMod.BEAM_FOUNTAIN_SMOKE.get(), BeamFountainSmokeParticle.Provider::new);
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the lambda on the main client thread after the parallel setup phase,
        // not on the event's worker thread.
        event.enqueueWork(() -> {
            RoaringKnightStanceAnimations.registerAnimationLayer();
            // The mantle renderer is registered only when this id lookup returns a non-null item,
            // while the spellbook below is registered with no check.
            Item shadowMantle = ForgeRegistries.ITEMS.getValue(ShadowMantleCurioCompat.SHADOW_MANTLE);
            if (shadowMantle != null) {
                CuriosRendererRegistry.register(shadowMantle, ShadowMantleCurioRenderer::new);
            }
            CuriosRendererRegistry.register(ShadowMagicRegistry.ROARING_SPELLBOOK.get(), SpellBookCurioRenderer::new);
        });
    }
}
