/*
 * Checks the mod's network channel from a client-side host. One test reads the message table and
 * requires 21 message types, indexed 0 to 20 in registration order, on the channel named
 * chaotic_spells:spells_channel. The other drives the jump-key path entirely through host
 * commands. A second player ice-shocks the host's player, ticks let the freeze take hold, and
 * teleports probe whether the player is still held. Then jump presses are sent until the console
 * shows the server answering with the end of the freeze.
 */
package com.example.chaotic_world_content.spells;

import static com.example.chaotic_world_content.spells.SpellTestSupport.console;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The mod's network channel: its message table, and packets from the client's jump key reaching their server handler. */
class NetworkHandlerTest {
    /**
     * The host starts with the CLIENT dist, so key presses and the client side of packets run as
     * well as the server.
     */
    private final Host host = TestHost.start("CLIENT", "mod_content");

    @Test
    void registersTwentyOneMessagesWithIdsInCallOrder() {
        // A TreeMap orders the simple class names by message index, so the list comparison below
        // checks registration order rather than the map order of getMessages.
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
        // With 21 distinct keys, a largest key of 20 means the ids run 0 to 20 with no gap, as
        // long as none is negative.
        assertEquals(20, ((TreeMap<Integer, String>) byId).lastKey());
        assertEquals("chaotic_spells:spells_channel", NetworkHandler.CHANNEL.getName().toString());
    }

    @Test
    void aFrozenPlayerStrugglesFreeWithEighteenJumps() {
        // A second player, 4 blocks behind, ice-shocks the host's player.
        host.command("/join Other");
        host.command("/execute as Other run tp 0.5 64 -3.5");
        host.command("/execute as Other run cast chaotic_spells:ice_shock 1");
        // Thirty-six ticks let the shock land and the freeze take hold before the probe.
        host.command("/tick 36");
        // A teleport to 5.5 followed by one tick shows the freeze: the player is pulled back to
        // 0.5.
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

        // The 18th press ends the freeze; console captures what the host prints during that tick,
        // where the PacketShockState sent to the client shows up.
        host.command("/key jump");
        String out = console(() -> host.command("/tick 1"));
        assertTrue(out.contains("PacketShockState"), "the client is told the freeze is over: " + out);
        // Once released, the teleport to 5.5 holds.
        host.command("/tp 5.5 64 0.5");
        host.command("/tick 1");
        assertEquals(5.5D, host.player.m_20185_());
    }
}
