/*
 * Drives the boss pedestals through host commands and single ticks, and checks what they spawn,
 * bind, return and record. Each test places or reaches a pedestal, offers an item with the useOn
 * helper, and reads the printed interaction result ("-> CONSUME" or "-> PASS"). It then ticks to
 * exact counts around each timing edge. The Great Board test also checks the dark world progress
 * data before the ritual, during it and after the knight's defeat. The altar test checks a
 * KaizoKnight appears on the 180th tick and the offering clears by tick 200. The timeout test
 * checks a shade apple comes back as a dropped item on tick 360.
 */
package com.example.chaotic_world_content.darkworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.darkworld.block.BossPedestalBlockEntity;
import com.example.chaotic_world_content.darkworld.world.GreatBoardLandmarkManager;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.example.chaotic_world_content.roaring.kaizo.KaizoKnightEntity;
import net.mcreator.roaring.entity.FountainEntity;
import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.mcreator.roaring.entity.RoaringKnightIntroEntity;
import net.mcreator.roaring.init.RoaringModMobEffects;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The two boss pedestals: the roaring pedestal on the Great Board and the reality altar. */
class BossPedestalTest {
    /**
     * A fixed landmark position; the first test enters the dark world first so a pedestal block
     * entity is present there to cast.
     */
    private static final BlockPos PEDESTAL = GreatBoardLandmarkManager.PEDESTAL_POS;
    private final Host host = TestHost.server();

    @Test
    void shadeAppleStartsRitualBindsKnightAndDefeatUnlocksBoard() {
        ServerLevel darkWorld = DarkWorldTestSupport.enterDarkWorld(host, 0.5D, 65.0D, -12.5D);
        BossPedestalBlockEntity pedestal = (BossPedestalBlockEntity) darkWorld.m_7702_(PEDESTAL);

        // A wrong item only gives the hint; the shade apple is taken.
        host.command("/give chaotic_spells:darkest_coal");
        // The interaction still prints CONSUME for the wrong item, so the checks after it, an
        // empty display and an untouched held item, tell it apart from the real offering.
        assertTrue(useOn(PEDESTAL).contains("-> CONSUME"));
        assertTrue(pedestal.getDisplayItem().m_41619_());
        assertEquals(1, host.player.m_21205_().m_41613_());
        host.command("/give roaring:shade_apple");
        assertTrue(useOn(PEDESTAL).contains("-> CONSUME"));
        assertTrue(host.player.m_21205_().m_41619_());
        // Box around the pedestal block used to count the intro, fountain and knights; later
        // checks widen it further for knights that move off.
        AABB around = new AABB(PEDESTAL).m_82400_(3.0D);
        assertEquals(1, darkWorld.m_45976_(RoaringKnightIntroEntity.class, around).size());
        assertEquals(1, darkWorld.m_45976_(FountainEntity.class, around).size());
        // The ritual is recorded in the dark world's progress data, not only in the block entity.
        assertTrue(DarkWorldProgressData.get(darkWorld).isPedestalKnightActive());

        // The host ticks the pedestal. The purge drops an untagged knight but keeps the tagged intro; after
        // tick 205 a knight nearby is bound.
        host.command("/summon roaring:roaring_knight 8 70 0");
        // 207 ticks carries the ritual past tick 205, the point the existing note names for
        // binding, with the early knight already removed by the purge.
        for (int i = 0; i < 207; i++) {
            host.tick(1);
        }
        // The intro entity survives the purge because it carries the tag; the untagged knight
        // summoned before the ticks is gone.
        assertEquals(1, darkWorld.m_45976_(RoaringKnightIntroEntity.class, around).size());
        assertEquals(0, darkWorld.m_45976_(RoaringKnightEntity.class, around.m_82400_(20.0D)).size());
        // A knight summoned after the purge window is bound within a single tick.
        host.command("/summon roaring:roaring_knight 2 70 0");
        host.tick(1);
        RoaringKnightEntity knight = darkWorld.m_45976_(RoaringKnightEntity.class, around.m_82400_(20.0D)).get(0);
        // Binding writes the pedestal position as a long into the knight's persistent data under
        // PEDESTAL_POS_TAG; it must equal the long taken from PEDESTAL.
        assertEquals(PEDESTAL.m_121878_(), knight.getPersistentData().m_128454_(BossPedestalBlockEntity.PEDESTAL_POS_TAG));
        assertTrue(pedestal.getDisplayItem().m_41619_());
        // Once a knight is bound the fountain is removed and the display stays empty.
        assertEquals(0, darkWorld.m_45976_(FountainEntity.class, around).size());
        host.command("/tick 20");
        // Twenty more ticks must leave the bound knight alive and not removed, so the pedestal
        // does not purge its own knight.
        assertTrue(knight.m_6084_() && !knight.m_213877_());

        // The knight's death animation counts as the defeat: the board unlocks and bound hands go.
        host.player.m_7292_(new MobEffectInstance(RoaringModMobEffects.BOUND_HANDS.get(), 200));
        // Setting the knight's death-animation data flag directly stands for the defeat, with no
        // damage dealt.
        knight.m_20088_().m_135381_(RoaringKnightEntity.RK_DEATH_ANIM_STARTED, true);
        String out = DarkWorldTestSupport.console(() -> host.command("/tick 2"));
        // Two ticks after the flag, a chat line from the player is printed.
        assertTrue(out.contains("[chat] Player: "), out);
        assertTrue(DarkWorldProgressData.get(darkWorld).isKnightDefeated());
        assertFalse(DarkWorldProgressData.get(darkWorld).isPedestalKnightActive());
        assertFalse(host.player.m_21023_(RoaringModMobEffects.BOUND_HANDS.get()));
        // After the defeat, a teleport to x 300 followed by a tick leaves the player there, which
        // this test reads as the board being unlocked.
        host.command("/tp 300 70 0");
        host.command("/tick 1");
        assertEquals(300.0D, host.player.m_20185_());
    }

    @Test
    void frozenShadowOnRealityAltarRaisesKaizoKnight() {
        ServerLevel overworld = DarkWorldTestSupport.enterOverworld(host, 0.5D, 64.0D, 0.5D);
        BlockPos altar = new BlockPos(20, 64, 20);
        host.command("/setblock 20 64 20 chaotic_spells:reality_altar");
        BossPedestalBlockEntity pedestal = (BossPedestalBlockEntity) overworld.m_7702_(altar);
        host.command("/give chaotic_spells:frozen_shadow");
        // The frozen shadow is consumed and shown as the pedestal's display item.
        assertTrue(useOn(altar).contains("-> CONSUME"));
        assertEquals(ShadowMagicRegistry.FROZEN_SHADOW.get(), pedestal.getDisplayItem().m_41720_());
        AABB around = new AABB(altar).m_82400_(3.0D);
        // Runs ticks 1 to 179; no KaizoKnight may exist yet, so the spawn is pinned to the 180th
        // tick below.
        for (int tick = 1; tick < 180; tick++) {
            host.tick(1);
        }
        assertEquals(0, overworld.m_45976_(KaizoKnightEntity.class, around).size());
        host.tick(1);
        // Right after the spawn the offering is still displayed; it is only cleared within the
        // next twenty ticks.
        assertEquals(1, overworld.m_45976_(KaizoKnightEntity.class, around).size());
        assertFalse(pedestal.getDisplayItem().m_41619_());
        // Ticks 181 to 200 inclusive; by the end the display is empty.
        for (int tick = 181; tick <= 200; tick++) {
            host.tick(1);
        }
        assertTrue(pedestal.getDisplayItem().m_41619_());
        // A bound boss keeps the altar busy: a second offering is refused.
        host.command("/give chaotic_spells:frozen_shadow");
        // With the boss still bound the altar answers PASS, so the second item is not taken.
        assertTrue(useOn(altar).contains("-> PASS"));
    }

    @Test
    void roaringRitualWithoutKnightTimesOutAndReturnsOffering() {
        ServerLevel overworld = DarkWorldTestSupport.enterOverworld(host, 0.5D, 64.0D, 0.5D);
        BlockPos pos = new BlockPos(-40, 64, -40);
        host.command("/setblock -40 64 -40 chaotic_spells:roaring_pedestal");
        BossPedestalBlockEntity pedestal = (BossPedestalBlockEntity) overworld.m_7702_(pos);
        host.command("/give roaring:shade_apple");
        assertTrue(useOn(pos).contains("-> CONSUME"));
        AABB around = new AABB(pos).m_82400_(3.0D);
        // Ticks 1 to 359 with no knight ever summoned; display and fountain must still be there.
        for (int tick = 1; tick < 360; tick++) {
            host.tick(1);
        }
        assertFalse(pedestal.getDisplayItem().m_41619_());
        assertEquals(1, overworld.m_45976_(FountainEntity.class, around).size());
        // On the 360th tick the ritual times out: display and fountain go, and exactly one item
        // entity appears nearby.
        host.tick(1);
        assertTrue(pedestal.getDisplayItem().m_41619_());
        assertEquals(0, overworld.m_45976_(FountainEntity.class, around).size());
        List<ItemEntity> dropped = overworld.m_45976_(ItemEntity.class, around);
        assertEquals(1, dropped.size());
        // The dropped item is checked by registry key, so the offering comes back as a shade apple
        // and not some other item.
        assertEquals("roaring:shade_apple", ForgeRegistries.ITEMS.getKey(dropped.get(0).m_32055_().m_41720_()).toString());
    }

    /** Right-clicks the block in the player's level with the held item; what the host printed meanwhile. */
    private String useOn(BlockPos pos) {
        // Builds the command from the block position's three coordinates, separated by spaces.
        return DarkWorldTestSupport.console(() -> host.command("/useon " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_()));
    }
}
