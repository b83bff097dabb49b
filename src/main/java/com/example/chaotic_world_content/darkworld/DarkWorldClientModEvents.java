/*
 * Registers the dark world's client-side visuals: a sprite-set provider for the scarlet leaf
 * particle, a block entity renderer for the boss pedestal, entity renderers for roots sockets and
 * penumbra eyes, and render layers for plants, leaves, doors, trapdoors, the forcefield and the
 * photon light block. Each handler reads its types from DarkWorldRegistry through get() when its
 * event fires. The class is never instantiated, and its three @SubscribeEvent methods do not
 * depend on one another.
 */
package com.example.chaotic_world_content.darkworld;

import com.example.chaotic_world_content.client.darkworld.BossPedestalRenderer;
import com.example.chaotic_world_content.client.darkworld.RootsSocketRenderer;
import com.example.chaotic_world_content.client.particle.ScarletLeafParticle;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class DarkWorldClientModEvents {
    private DarkWorldClientModEvents() {
    }

    @SubscribeEvent
    public static void registerParticles(RegisterParticleProvidersEvent event) {
        event.registerSpriteSet(DarkWorldRegistry.SCARLET_LEAF_PARTICLE.get(), ScarletLeafParticle.Provider::new);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(DarkWorldRegistry.BOSS_PEDESTAL_BLOCK_ENTITY.get(), BossPedestalRenderer::new);
        event.registerEntityRenderer(DarkWorldRegistry.ROOTS_SOCKET.get(), RootsSocketRenderer::new);
        // Penumbra eyes reuse the stock ThrownItemRenderer, so they are drawn as a flat item
        // sprite rather than with a model of their own.
        event.registerEntityRenderer(DarkWorldRegistry.PENUMBRA_EYE.get(), ThrownItemRenderer::new);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers these assignments to the main thread instead of running them on the
        // parallel setup thread. Three render types are used here: tall grass, the sapling, and
        // all doors and trapdoors share m_110463_; both leaf blocks use m_110457_; the forcefield
        // and the photon light block use m_110466_.
        event.enqueueWork(() -> {
            ItemBlockRenderTypes.setRenderLayer(DarkWorldRegistry.TALL_PURPLE_GRASS.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(DarkWorldRegistry.SCARLET_LEAVES.get(), RenderType.m_110457_());
            ItemBlockRenderTypes.setRenderLayer(DarkWorldRegistry.SCARLET_SAPLING.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(DarkWorldRegistry.SCARLET_DOOR.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(DarkWorldRegistry.SCARLET_TRAPDOOR.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(DarkWorldRegistry.GONER_LEAVES.get(), RenderType.m_110457_());
            ItemBlockRenderTypes.setRenderLayer(DarkWorldRegistry.GONER_DOOR.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(DarkWorldRegistry.GONER_TRAPDOOR.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(DarkWorldRegistry.ROOTS_FORCEFIELD.get(), RenderType.m_110466_());
            ItemBlockRenderTypes.setRenderLayer(DarkWorldRegistry.PHOTON_LIGHT_BLOCK.get(), RenderType.m_110466_());
        });
    }
}
