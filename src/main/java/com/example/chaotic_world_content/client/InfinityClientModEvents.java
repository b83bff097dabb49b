/*
 * Client-side lifecycle handlers for the infinity content. They register renderers for the two
 * spell entities and the cosmical light block entity, set the block's chunk render layer during
 * client setup, and bind four particle types to the same provider class. The methods are static
 * and annotated @SubscribeEvent, so the class must be registered on the bus that fires these
 * events.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.client.particle.InfinityParticle;
import com.example.chaotic_world_content.client.renderer.CosmicalLightBlockRenderer;
import com.example.chaotic_world_content.client.renderer.InfinitySpellArrowRenderer;
import com.example.chaotic_world_content.client.renderer.InfinitySpellVoidRenderer;
import com.example.chaotic_world_content.infinity.InfinityEntityRegistry;
import com.example.chaotic_world_content.infinity.InfinityMagicRegistry;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class InfinityClientModEvents {

    private InfinityClientModEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each constructor reference serves as the factory that the event calls with the renderer
        // context.
        event.registerEntityRenderer(InfinityEntityRegistry.SPELL_ARROW.get(), InfinitySpellArrowRenderer::new);
        event.registerEntityRenderer(InfinityEntityRegistry.SPELL_VOID.get(), InfinitySpellVoidRenderer::new);
        event.registerBlockEntityRenderer(
                InfinityMagicRegistry.COSMICAL_LIGHT_BLOCK_ENTITY.get(),
                CosmicalLightBlockRenderer::new
        );
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the layer change to the main thread, because client setup runs in
        // parallel with other mods and the render-layer table is not meant to be changed
        // concurrently.
        event.enqueueWork(() -> ItemBlockRenderTypes.setRenderLayer(
                InfinityMagicRegistry.COSMICAL_LIGHT_BLOCK.get(),
                RenderType.m_110466_()
        ));
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        // Each particle type gets its own sprite set from its particle definition, but all four
        // share InfinityParticle.Provider and differ only in the Style passed in.
        event.registerSpriteSet(InfinityMagicRegistry.INFINITY_STAR.get(),
                sprites -> new InfinityParticle.Provider(sprites, InfinityParticle.Style.STAR));
        event.registerSpriteSet(InfinityMagicRegistry.INFINITY_SPARK.get(),
                sprites -> new InfinityParticle.Provider(sprites, InfinityParticle.Style.SPARK));
        event.registerSpriteSet(InfinityMagicRegistry.INFINITY_SYMBOL.get(),
                sprites -> new InfinityParticle.Provider(sprites, InfinityParticle.Style.SYMBOL));
        event.registerSpriteSet(InfinityMagicRegistry.INFINITY_AURORA.get(),
                sprites -> new InfinityParticle.Provider(sprites, InfinityParticle.Style.AURORA));
    }
}
