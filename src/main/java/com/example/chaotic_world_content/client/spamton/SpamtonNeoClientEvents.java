package com.example.chaotic_world_content.client.spamton;

import com.example.chaotic_world_content.config.ExperienceModeStore;
import com.example.chaotic_world_content.spamton.SpamtonNeoRegistry;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

/**
 * Client registration for Spamton NEO: entity renderers, the NEO Body player layer, the Dealmaker
 * curio renderer and the boss music. Spamton content needs no other mod, so this is joined by
 * annotation rather than by a compat bootstrap. Everything is skipped when content is off, since
 * the registries are then never attached.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SpamtonNeoClientEvents {
    private SpamtonNeoClientEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        if (!ExperienceModeStore.contentEnabled()) {
            return;
        }
        event.registerEntityRenderer(SpamtonNeoRegistry.SPAMTON_NEO.get(), SpamtonNeoRenderer::new);
        event.registerEntityRenderer(SpamtonNeoRegistry.SPAMTON_NEO_ATTACK.get(), SpamtonNeoAttackRenderer::new);
        event.registerEntityRenderer(SpamtonNeoRegistry.SPAMTON_NEO_WEAK_POINT.get(), SpamtonNeoWeakPointRenderer::new);
        event.registerEntityRenderer(SpamtonNeoRegistry.RUSTY_MECHANISM.get(), RustyMechanismRenderer::new);
        // The strings are cut-able hitboxes with nothing of their own to draw.
        event.registerEntityRenderer(SpamtonNeoRegistry.SPAMTON_NEO_STRING.get(), NoopRenderer::new);
    }

    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
        if (!ExperienceModeStore.contentEnabled()) {
            return;
        }
        // Both player skins ("default" and "slim") get the NEO Body layer.
        for (String skin : event.getSkins()) {
            if (event.getSkin(skin) instanceof PlayerRenderer renderer) {
                renderer.m_115326_(new NeoBodyVisualLayer(renderer));
            }
        }
    }

    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        if (!ExperienceModeStore.contentEnabled()) {
            return;
        }
        MinecraftForge.EVENT_BUS.register(SpamtonNeoMusicClient.class);
        // Registry lookups and the curio renderer map are touched on the main thread.
        event.enqueueWork(() -> CuriosRendererRegistry.register(SpamtonNeoRegistry.DEAL_MAKER.get(), DealmakerRenderer::new));
    }
}
