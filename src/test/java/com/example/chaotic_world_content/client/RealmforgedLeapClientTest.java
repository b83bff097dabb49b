package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.relicron.RelicronArmorItem;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Realmforged (Relicron) armour on the client: the leap charge bar and the mid-air jump that asks the server for a leap, and its slam. */
class RealmforgedLeapClientTest {
    private static final ResourceLocation BAR = new ResourceLocation("chaotic_spells", "textures/gui/armor/realmforged_leap_bar.png");
    private final Host host = TestHost.start("CLIENT", "mod_content");
    private final Minecraft minecraft = Minecraft.m_91087_();
    private final LocalPlayer local = minecraft.f_91074_;

    /** Puts the set on both copies of the player, through the console. */
    private void wearFullSet() {
        String[] slots = {"head", "chest", "legs", "feet"};
        String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
        for (int i = 0; i < 4; i++) {
            host.command("/equip armor." + slots[i] + " chaotic_spells:relicron_" + pieces[i]);
        }
    }

    private static List<ClientTestKit.Blit> drawBar() {
        return ClientTestKit.drawHud().of(BAR);
    }

    @Test
    void chargeBarDrawsFrameFillGlowAndAccentForHalfCharge() {
        assertTrue(drawBar().isEmpty());
        wearFullSet();
        host.tick(150);     // the server's charge, one a tick, reaches the client's copy of the chestplate
        assertEquals(150, RelicronArmorItem.getLeapCharge(local.m_6844_(EquipmentSlot.CHEST)));
        List<ClientTestKit.Blit> bar = drawBar();
        // Frame, fill (18 + 140 * 0.5 = 88 wide), glow, then the full-width accent; centred, 90 px above the bottom.
        assertEquals(List.of(176, 88, 88, 176), bar.stream().map(ClientTestKit.Blit::width).toList());
        assertEquals(List.of(2.0F, 30.0F, 86.0F, 58.0F), bar.stream().map(ClientTestKit.Blit::v).toList());
        assertEquals(125, bar.get(0).x());
        assertEquals(150, bar.get(0).y());
    }

    @Test
    void freshJumpInMidAirLaunchesTheServerPlayerOnceAndItsLandingSlamsAndPlaysOnTheClient() {
        // The server builds the charge while the full set is worn; the client's copy of the chestplate follows it.
        wearFullSet();
        host.tick(301);
        ItemStack chest = host.player.m_6844_(EquipmentSlot.CHEST);
        assertEquals(300, RelicronArmorItem.getLeapCharge(chest));
        host.command("/summon chaotic_spells:shadowed_zombie 0.5 64 3.5 {NoAI:1b}");
        ShadowedZombieEntity zombie = host.level.m_45976_(ShadowedZombieEntity.class, host.player.m_20191_().m_82400_(10.0D)).get(0);
        // On the ground the key asks for nothing; falling from a height, a fresh press does.
        assertFalse(ClientTestKit.log(() -> host.command("/key jump")).stream().anyMatch(l -> l.contains("PacketRealmforgedLeapRequest")));
        host.command("/tp 0.5 70 0.5");
        host.command("/tick 1");
        List<String> log = ClientTestKit.log(() -> host.command("/key jump"));
        assertEquals(1, log.stream().filter(l -> l.contains("PacketRealmforgedLeapRequest")).count(), log.toString());
        assertTrue(host.player.getPersistentData().m_128471_("MirethRealmforgedLeapActive"));
        assertEquals(0, RelicronArmorItem.getLeapCharge(chest));
        assertEquals(1.35D, host.player.m_20184_().f_82480_, 1e-6);

        // Landing: the server's impact hits around and tells the clients, which play the Realm Warden's landing effect there.
        List<String> landing = ClientTestKit.log(() -> host.tick(60));
        assertTrue(landing.stream().anyMatch(l -> l.contains("PacketRealmforgedImpact")), landing.toString());
        assertTrue(landing.stream().anyMatch(l -> l.contains("Realm Warden leap landing") && l.contains("at 0.5,64.0,0.5")), landing.toString());
        assertFalse(host.player.getPersistentData().m_128471_("MirethRealmforgedLeapActive"));
        assertEquals(host.player.m_21233_(), host.player.m_21223_());
        // 45 damage at least: the 40-health target dies.
        assertTrue(zombie.m_21233_() <= 45.0F && !zombie.m_6084_());

        // Not enough charge since the leap: a new press in the air sends nothing.
        host.command("/tp 0.5 70 0.5");
        host.command("/tick 1");
        List<String> again = ClientTestKit.log(() -> host.command("/key jump"));
        assertFalse(again.stream().anyMatch(l -> l.contains("PacketRealmforgedLeapRequest")), again.toString());
    }
}
