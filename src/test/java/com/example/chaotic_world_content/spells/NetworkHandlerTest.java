package com.example.chaotic_world_content.spells;

import static com.example.chaotic_world_content.spells.SpellTestSupport.console;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.mojang.authlib.GameProfile;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The mod's network channel: its message table, and packets from the client's jump key reaching their server handler. */
class NetworkHandlerTest {
    private final Host host = TestHost.start("CLIENT", "mod_content");

    @Test
    void registersTwentyOneMessagesWithIdsInCallOrder() {
        Map<Integer, String> byId = new TreeMap<>();
        for (SimpleChannel.Message<?> message : NetworkHandler.CHANNEL.getMessages().values()) {
            byId.put(message.index(), message.type().getSimpleName());
        }
        assertEquals(List.of("PacketSyncArena", "PacketArenaInput", "PacketDeathSorrowsOverlay", "PacketGuardParticles",
                "PacketMissingIntro", "PacketLaserLock", "PacketSnowgraveLock", "PacketSnowgraveStorm", "PacketShockState",
                "PacketShockStruggle", "PacketCloakSnow", "PacketThornTorment", "PacketSilentThornDamage",
                "PacketTaskontrolSelection", "PacketRealmforgedImpact", "PacketRealmforgedLeapRequest",
                "PacketOpenCosmicalLightConfig", "PacketUpdateCosmicalLightConfig", "PacketKaizoVisual",
                "PacketPirouetteAnimation", "PacketKaizoArmorParryRequest"), List.copyOf(byId.values()));
        assertEquals(20, ((TreeMap<Integer, String>) byId).lastKey());
        assertEquals("chaotic_spells:spells_channel", NetworkHandler.CHANNEL.getName().toString());
    }

    @Test
    void aFrozenPlayerStrugglesFreeWithEighteenJumps() {
        // A second player, 4 blocks behind, ice-shocks the host's player.
        ServerPlayer other = new ServerPlayer(host.server, host.level, new GameProfile(UUID.randomUUID(), "Other"));
        other.m_6034_(0.5D, 64.0D, -3.5D);
        host.level.m_7967_(other);
        SpellRegistry.getSpell(new ResourceLocation("chaotic_spells", "ice_shock"))
                .attemptInitiateCast(host.level, 1, other, CastSource.COMMAND);
        for (int i = 0; i < 36; i++) {
            host.command("/tick 1");
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, other));
        }
        host.command("/tp 5.5 64 0.5");
        host.command("/tick 1");
        assertEquals(0.5D, host.player.m_20185_(), "frozen in place");

        // Each fresh jump press is one struggle: the key is let go for a tick between them.
        for (int i = 0; i < 17; i++) {
            host.command("/key jump");
            host.command("/tick 1");
        }
        host.command("/tp 5.5 64 0.5");
        host.command("/tick 1");
        assertEquals(0.5D, host.player.m_20185_(), "17 struggles are not enough");

        host.command("/key jump");
        String out = console(() -> host.command("/tick 1"));
        assertTrue(out.contains("PacketShockState"), "the client is told the freeze is over: " + out);
        host.command("/tp 5.5 64 0.5");
        host.command("/tick 1");
        assertEquals(5.5D, host.player.m_20185_());
    }
}
