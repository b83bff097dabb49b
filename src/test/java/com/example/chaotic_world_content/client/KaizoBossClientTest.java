/*
 * Exercises the Kaizo Knight client side from both ends. The summon helper creates knights on the
 * server, clientCopy finds the client level's copy by entity id, and send pushes a
 * PacketKaizoVisual with a visual number straight to the test player. The client's responses are
 * read from ClientTestKit log and draw lines and from the state of ClientKaizoEffects. Test order
 * is fixed so that the quit test runs last, because quitting unloads the levels the other tests
 * use.
 */
package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.client.roaring.kaizo.ClientKaizoEffects;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;
import com.example.chaotic_world_content.spells.network.NetworkHandler;
import com.example.chaotic_world_content.spells.network.PacketKaizoVisual;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.Host;

/** The Kaizo Knight fight on the client: its boss bar, its music, the screen effects the server sends, and quitting (last). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class KaizoBossClientTest {
    private static final ResourceLocation BAR = new ResourceLocation("chaotic_spells", "textures/gui/kaizo/kaizo_knight_bossbar.png");
    private static final ResourceLocation SWOON = new ResourceLocation("chaotic_spells", "textures/gui/kaizo/swoon.png");
    private final Host host = TestHost.start("CLIENT", "mod_content");

    /** Summons the entity there and returns the server's one. */
    private <T extends Entity> T summon(String id, Class<T> type, double x, double y, double z) {
        host.command("/summon " + id + " " + x + " " + y + " " + z);
        // The one-block box around the spawn point picks the new entity out of the server level,
        // and get(0) fails if the summon placed nothing there.
        return host.level.m_45976_(type, new AABB(x - 0.5, y - 0.5, z - 0.5, x + 0.5, y + 0.5, z + 0.5)).get(0);
    }

    /** The client level's copy of a server entity, under the same id. */
    private static KaizoKnightEntity clientCopy(KaizoKnightEntity server) {
        // The lookup uses the server entity's numeric id, which its client copy shares.
        return (KaizoKnightEntity) Minecraft.m_91087_().f_91073_.m_6815_(server.m_19879_());
    }

    private void send(int visual) {
        // PacketDistributor.PLAYER targets only host.player, so each call reaches the client the
        // way a server send would.
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> host.player), new PacketKaizoVisual(visual));
    }

    @Test
    void aggroedKnightGetsARainbowBossBarAndMusicThatBothEndWhenItIsGone() {
        KaizoKnightEntity server = summon("chaotic_spells:kaizo_knight", KaizoKnightEntity.class, 0.5, 64.0, 10.5);
        server.m_21153_(server.m_21233_() * 0.502F);     // just over half: phase two waits for half
        // One tick is enough for the knight to pick its target, start the music on the client and
        // draw the bar, and all of it lands in one log.
        List<String> log = ClientTestKit.log(() -> host.tick(1));
        assertTrue(server.isAggroed(), "it takes the nearby player as its target");
        assertEquals(1, log.stream().filter(l -> l.contains("client plays KaizoMusic") && l.contains("kaizo_knight.music")).count(), log.toString());
        // The frame, then one 1-px column per filled pixel: just over half fills 91 of 182; the name above it.
        String frame = "[draw] + " + BAR + " at 122,12 size 182x20";
        // The 182 px bar sits at x 122, which is (427 − 182) / 2 rounded down. Since 182 × 0.502 =
        // 91.36, the fill draws 91 one-pixel columns. The name is centred at x 213 (122 + 91), 10
        // px higher at y 2.
        assertTrue(log.containsAll(List.of(frame, "[draw] + " + BAR + " at 122,12 size 91x20 (91 draws)",
                "[draw] + text \"" + clientCopy(server).m_5446_().getString() + "\" at 213,2 size 204x9")), log.toString());

        // The knight is discarded: its client copy leaves the client level, and the bar goes that tick.
        server.m_146870_();
        // Draw lines mark removals with a leading minus, so the frame's log form is rewritten into
        // its removal form.
        assertTrue(ClientTestKit.draws(() -> host.tick(1)).contains(frame.replace("[draw] +", "-")));
        List<String> quiet = ClientTestKit.log(() -> host.tick(5));
        // Five more ticks log no KaizoMusic line at all, so the music does not start again once
        // the knight is gone.
        assertFalse(quiet.stream().anyMatch(l -> l.contains("KaizoMusic")), quiet.toString());
    }

    @Test
    void aKnightInTheSearchBoxCornerBeyond192BlocksStartsNoMusic() {
        // A still zombie's hit turns the knight on it, about 212 blocks from the player: inside the 192 box.
        host.command("/summon chaotic_spells:shadowed_zombie 140 64 130 {NoAI:1b}");
        Entity zombie = host.level.m_45976_(Entity.class, new AABB(139.5, 63.5, 129.5, 140.5, 64.5, 130.5)).get(0);
        // The knight at 150,64,150 is √(150² + 150²) ≈ 212 blocks from a player near the origin,
        // yet within 192 along each axis.
        KaizoKnightEntity server = summon("chaotic_spells:kaizo_knight", KaizoKnightEntity.class, 150.0, 64.0, 150.0);
        // Each attempt waits 21 ticks before the next, and the loop gives up after 20 tries even
        // if the zombie never becomes the target.
        for (int i = 0; i < 20 && server.m_5448_() != zombie; i++) {     // until a hit lands unparried
            host.command("/damage " + server.m_20148_() + " 1 minecraft:mob_attack by " + zombie.m_20148_());
            host.command("/tick 21");
        }
        List<String> far = ClientTestKit.log(() -> host.tick(3));
        // The client copy is aggroed, so the silence in far comes from the distance and not from a
        // missing target.
        assertTrue(clientCopy(server).isAggroed());
        host.command("/tp " + server.m_20148_() + " 130 64 110");      // about 170 blocks away
        List<String> near = ClientTestKit.log(() -> host.tick(3));
        // Both entities are discarded before the asserts run, so a failing assert does not leave
        // them in the level.
        server.m_146870_();
        zombie.m_146870_();
        host.tick(1);
        assertFalse(far.stream().anyMatch(l -> l.contains("client plays KaizoMusic")), far.toString());
        assertEquals(1, near.stream().filter(l -> l.contains("client plays KaizoMusic")).count(), near.toString());
    }

    @Test
    void severedManaSwoonAndNovaRunTheirCourseAndTheServerLiftsTheSeverance() {
        // Visual 3 severs mana: the client flag is set at once with the cut animation at tick 0,
        // and both an impact sound and a voice play.
        List<String> cut = ClientTestKit.log(() -> send(3));
        assertTrue(ClientKaizoEffects.isManaSevered());
        assertEquals(0, ClientKaizoEffects.getManaCutAnimationTicks());
        assertTrue(cut.stream().anyMatch(l -> l.contains("client plays") && l.contains("red_buster_impact")), cut.toString());
        assertTrue(cut.stream().anyMatch(l -> l.contains("client plays") && l.contains("voice")), cut.toString());
        // The cut animation counts up one per tick to 44, and the tick after that ends it, which
        // shows as -1.
        host.tick(44);
        assertEquals(44, ClientKaizoEffects.getManaCutAnimationTicks());
        host.tick(1);
        assertEquals(-1, ClientKaizoEffects.getManaCutAnimationTicks());

        send(1);
        send(2);
        // After visuals 1 and 2, the swoon overlay covers the whole 427x240 window and is added
        // exactly once in the next ten ticks.
        String swoon = SWOON + " at 0,0 size 427x240";
        assertEquals(1, ClientTestKit.draws(() -> host.tick(10)).stream().filter(l -> l.equals("+ " + swoon)).count());
        // Thirty-one more ticks end the swoon: its sound is stopped and the overlay removed.
        List<String> end = ClientTestKit.log(() -> host.tick(31));
        assertTrue(end.stream().anyMatch(l -> l.contains("client stops chaotic_spells:kaizo_knight.swoon")), end.toString());
        assertTrue(end.contains("[draw] - " + swoon), end.toString());
        host.tick(40);

        // The server's mana cap finds no boss behind the player's tag, clears it and sends "lift".
        host.player.getPersistentData().m_128362_("bielggKaizoManaSeverBoss", UUID.randomUUID());
        // A single server tick both clears the tag and lifts the client's flag.
        host.tick(1);
        assertFalse(ClientKaizoEffects.isManaSevered());
        assertFalse(host.player.getPersistentData().m_128441_("bielggKaizoManaSeverBoss"));
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void quittingAtTheEndOfInputLiftsTheClientsManaSeverance() {
        // Mana is severed first, so quitting has a severance to lift.
        send(3);
        assertTrue(ClientKaizoEffects.isManaSevered());
        // host.quit runs inside ClientTestKit.log so its closing line, with one player logged out
        // and the overworld unloaded, can be checked.
        List<String> log = ClientTestKit.log(host::quit);
        assertFalse(ClientKaizoEffects.isManaSevered());
        assertEquals(-1, ClientKaizoEffects.getManaCutAnimationTicks());
        assertTrue(log.contains("[host] the game quits: 1 player(s) logged out, levels unloaded [minecraft:overworld]"), log.toString());
    }
}
