/*
 * Client-side registration of the mirror clone's renderer during the renderer-registration event.
 */
package com.example.chaotic_world_content.spells.client;

import com.example.chaotic_world_content.config.ExperienceModeStore;
import com.example.chaotic_world_content.spells.client.renderer.MirrorCloneRenderer;
import com.example.chaotic_world_content.spells.registry.EntityRegistry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MirrorCloneClientEvents {

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Registration is skipped when the content toggle is off or the clone entity type is
        // absent, so get() below is never called on an empty entry.
        if (!ExperienceModeStore.contentEnabled() || !EntityRegistry.MIRROR_CLONE.isPresent()) {
            return;
        }
        event.registerEntityRenderer(EntityRegistry.MIRROR_CLONE.get(), MirrorCloneRenderer::new);
    }
}
