/*
 * Registers entity renderers for the nine Tainted entity types when the client renderer
 * registration event fires. Eight use the imported witherstormmod renderers, each built from the
 * context through a lambda. The tractor beam uses TaintedTractorBeamRenderer. Every call unwraps a
 * TaintedEntityRegistry entry with get(), so the registry entries must be available when the event
 * runs.
 */
package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.tainted.TaintedEntityRegistry;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import nonamecrackers2.witherstormmod.client.renderer.entity.FlamingWitherSkullRenderer;
import nonamecrackers2.witherstormmod.client.renderer.entity.SickenedCreeperRenderer;
import nonamecrackers2.witherstormmod.client.renderer.entity.SickenedPhantomRenderer;
import nonamecrackers2.witherstormmod.client.renderer.entity.SickenedPillagerRenderer;
import nonamecrackers2.witherstormmod.client.renderer.entity.SickenedSkeletonRenderer;
import nonamecrackers2.witherstormmod.client.renderer.entity.SickenedVindicatorRenderer;
import nonamecrackers2.witherstormmod.client.renderer.entity.TentacleRenderer;
import nonamecrackers2.witherstormmod.client.renderer.entity.WitheredSymbiontRenderer;

public final class TaintedClientModEvents {
    private TaintedClientModEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(TaintedEntityRegistry.FLAMING_SKULL.get(), ctx -> new FlamingWitherSkullRenderer(ctx));
        event.registerEntityRenderer(TaintedEntityRegistry.TRACTOR_BEAM.get(), TaintedTractorBeamRenderer::new);
        event.registerEntityRenderer(TaintedEntityRegistry.SUMMONED_TENTACLE.get(), ctx -> new TentacleRenderer(ctx));
        event.registerEntityRenderer(TaintedEntityRegistry.SUMMONED_SICKENED_SKELETON.get(), ctx -> new SickenedSkeletonRenderer(ctx));
        event.registerEntityRenderer(TaintedEntityRegistry.SUMMONED_SICKENED_CREEPER.get(), ctx -> new SickenedCreeperRenderer(ctx));
        event.registerEntityRenderer(TaintedEntityRegistry.SUMMONED_SICKENED_PHANTOM.get(), ctx -> new SickenedPhantomRenderer(ctx));
        event.registerEntityRenderer(TaintedEntityRegistry.SUMMONED_SICKENED_PILLAGER.get(), ctx -> new SickenedPillagerRenderer(ctx));
        event.registerEntityRenderer(TaintedEntityRegistry.SUMMONED_SICKENED_VINDICATOR.get(), ctx -> new SickenedVindicatorRenderer(ctx));
        event.registerEntityRenderer(TaintedEntityRegistry.SUMMONED_WITHERED_SYMBIONT.get(), ctx -> new WitheredSymbiontRenderer(ctx));
    }
}
