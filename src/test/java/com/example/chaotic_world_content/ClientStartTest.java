package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.spells.registry.EntityRegistry;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The start on the client dist: renderers, particle providers, the local player and the client mixins' decisions. */
class ClientStartTest {
    private final Host host = TestHost.start("CLIENT", "mod_content");

    @Test
    void registersRenderersAndParticleProviders() {
        assertNotNull(Minecraft.m_91087_().f_91074_);
        assertTrue(host.loader.renderers.getEntityRenderers().containsKey(EntityRegistry.MIRROR_CLONE.get()));
        assertTrue(host.loader.renderers.getEntityRenderers().containsKey(EntityRegistry.SANS_BONE.get()));
        assertTrue(host.loader.particleProviders.getProviders().containsKey(ExampleMod.RUDE_BUSTER_TRAIL.get()));
        // ISS is there: the inscription table's mixins apply, on its screen and on the screen's spell slot type.
        assertTrue(host.loader.mixinDecisions.contains("apply irons_spellbooks.client.InscriptionTableThirtySlotsMixin"
                + " -> io.redspace.ironsspellbooks.gui.inscription_table.InscriptionTableScreen"));
        assertTrue(host.loader.mixinDecisions.contains("apply irons_spellbooks.client.InscriptionSpellSlotInfoAccessor"
                + " -> io.redspace.ironsspellbooks.gui.inscription_table.InscriptionTableScreen$SpellSlotInfo"));
    }
}
