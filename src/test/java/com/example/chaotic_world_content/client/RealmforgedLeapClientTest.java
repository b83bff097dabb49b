package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.relicron.RelicronArmorItem;
import com.example.chaotic_world_content.roaring.entity.ShadowedZombieEntity;
import java.util.List;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Realmforged (Relicron) armour on the client: a jump from the ground, then a fresh press in mid-air that asks the server for a leap, and its slam. */
class RealmforgedLeapClientTest {
    private final Host host = TestHost.start("CLIENT", "mod_content");

    /** Puts the set on both copies of the player, through the console. */
    private void wearFullSet() {
        String[] slots = {"head", "chest", "legs", "feet"};
        String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
        for (int i = 0; i < 4; i++) {
            host.command("/equip armor." + slots[i] + " chaotic_spells:relicron_" + pieces[i]);
        }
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
        // On the ground the key is a jump and asks for nothing; a few ticks up, a fresh press does.
        assertFalse(ClientTestKit.log(() -> host.command("/key jump")).stream().anyMatch(l -> l.contains("PacketRealmforgedLeapRequest")));
        host.command("/tick 3");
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
        host.command("/key jump");
        host.command("/tick 3");
        List<String> again = ClientTestKit.log(() -> host.command("/key jump"));
        assertFalse(again.stream().anyMatch(l -> l.contains("PacketRealmforgedLeapRequest")), again.toString());
    }
}
