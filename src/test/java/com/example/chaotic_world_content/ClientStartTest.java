package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The start on the client dist: renderers, particle providers and the local player. */
class ClientStartTest {
    private final Host host = TestHost.start("CLIENT", "mod_content");

    @Test
    void registersRenderersAndParticleProviders() {
        assertNotNull(Minecraft.m_91087_().f_91074_);
        assertTrue(host.loader.renderers.getEntityRenderers().containsKey(EntityRegistry.MIRROR_CLONE.get()));
        assertTrue(host.loader.renderers.getEntityRenderers().containsKey(EntityRegistry.SANS_BONE.get()));
        assertTrue(host.loader.particleProviders.getProviders().containsKey(ExampleMod.RUDE_BUSTER_TRAIL.get()));
    }
}
