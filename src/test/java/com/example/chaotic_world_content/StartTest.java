/*
 * Starts the mod on the server dist and checks what the start leaves behind: registry entries, a
 * spell's id, event subscribers, a root command and mixin decisions. It then drives the console to
 * summon and tick. TestHost caches one started host per JVM, so both tests share the same host and
 * level.
 */
package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import net.minecraft.resources.ResourceLocation;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The start on the server dist with every optional mod loaded: full content. */
class StartTest {
    /**
     * server() passes a null experience mode, so no config file is written before the start,
     * unlike the client and patches-only tests.
     */
    private final Host host = TestHost.server();

    @Test
    void loadsRegistriesHandlersCommandsAndMixinDecisions() {
        assertTrue(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("chaotic_spells", "thorn_ring")));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation("chaotic_spells", "broken_script")));
        // Ties the registry key to the spell's own resource: a spell registered under one id but
        // reporting another name fails here.
        assertEquals("mirroring", SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", "mirroring"))
                .getSpellResource().m_135815_());
        assertTrue(host.loader.subscribers.stream().anyMatch(s -> s.contains("WinterEquipmentEvents")));
        // Only direct children of the root are scanned, so a nested node named examplecompat would
        // not count.
        assertTrue(host.dispatcher.getRoot().getChildren().stream().anyMatch(n -> n.getName().equals("examplecompat")));
        // Full content: the plugin keeps the content mixins as well as the patches.
        assertTrue(host.loader.mixinDecisions.contains(
                "apply roaring.FountainEntityMixin -> net.mcreator.roaring.entity.FountainEntity"));
        assertTrue(host.loader.mixinDecisions.contains(
                "apply minecraft.PatchOnlyEventBusMixin -> net.minecraftforge.eventbus.EventBus"));
    }

    @Test
    void consoleSummonsAndTicks() {
        host.command("/summon chaotic_spells:corrupted_clone 3 64 0");
        host.command("/tick 20");
        // Exactly one clone must be inside the box after twenty ticks. This class never clears the
        // level, so the count relies on no other test here summoning clones.
        assertEquals(1, host.level.m_45976_(CorruptedCloneEntity.class, host.player.m_20191_().m_82400_(10.0D)).size());
    }
}
