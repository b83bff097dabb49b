/*
 * Covers the client side of the knight armour sets, driving both copies of the player through
 * console lines. The wear helper equips a full set slot by slot. takeOff runs after every test to
 * restore survival mode, strip all four slots and wait out cooldowns. The tests check ability bar
 * draws, parry key requests, the tracked stance and its animation layer, the player model's
 * changes around a render, and the Gecko renderer built for armour items. Draw and log lines come
 * from ClientTestKit.
 */
package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.client.armor.RoaringKnightArmorRenderer;
import com.mojang.blaze3d.vertex.PoseStack;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import java.util.ArrayList;
import java.util.List;
import net.mcreator.roaring.entity.RoaringKnightEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Roaring and Kaizo Knight armour on the client: ability bar, parry key, stance animations, player model and armour renderer. */
class KnightArmorClientTest {
    /**
     * SLOTS and PIECES are parallel arrays: index i pairs a slot with the piece worn there, so
     * both must keep the same order.
     */
    private static final String[] SLOTS = {"head", "chest", "legs", "feet"};
    private static final String[] PIECES = {"helmet", "chestplate", "leggings", "boots"};
    private final Host host = TestHost.start("CLIENT", "mod_content");
    private final Minecraft minecraft = Minecraft.m_91087_();
    private final LocalPlayer local = minecraft.f_91074_;

    private static Item item(String set, String piece) {
        // Item ids are built as set + "_knight_" + piece, so set is the short name such as
        // "roaring" or "kaizo".
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("chaotic_spells", set + "_knight_" + piece));
    }

    /** Puts the set on both copies of the player, through the console. */
    private void wear(String set) {
        for (int i = 0; i < 4; i++) {
            host.command("/equip armor." + SLOTS[i] + " chaotic_spells:" + set + "_knight_" + PIECES[i]);
        }
    }

    @AfterEach
    void takeOff() {
        // Survival is restored because one test switches the player to spectator, which would
        // carry over otherwise.
        host.command("/gamemode survival");
        for (String slot : SLOTS) {
            host.command("/equip armor." + slot + " minecraft:air");
        }
        host.tick(81);    // parry cooldowns run out on both sides
    }

    @Test
    void abilityBarShowsGuardChargeForRoaringAndParryTextureForKaizo() {
        // The 134 px frame sits at x 146, which is (427 − 134) / 2 rounded down, and y 150 is 90
        // px above the 240 px bottom.
        String bar = RoaringKnightGuardOverlay.BAR_TEXTURE + " at 146,150 size ";
        wear("roaring");
        // After 299 ticks the charge is 299, and 134 × 299 / 600 = 66.8 gives a 66 px fill. The
        // next tick reaches 300 and 67 px.
        host.tick(299);
        // The server's guard charge, one a tick, reaches the client's copy of the chestplate: at 300 of 600 the fill
        // over the 134 px frame (centred on the 427x240 window, 90 px above the bottom) is 67 px.
        assertEquals(List.of("- " + bar + "66x21", "+ " + bar + "67x21"), ClientTestKit.draws(() -> host.tick(1)));

        // The Kaizo set's bar, in its own texture, is full: no parry used yet, cooldown 0.
        String kaizo = "+ " + RoaringKnightGuardOverlay.KAIZO_BAR_TEXTURE + " at 146,150 size 134x21";
        // Wearing kaizo removes the roaring frame and its 67 px fill, then adds the kaizo texture
        // twice, once for the frame and once for a full fill.
        assertEquals(List.of("- " + bar + "134x21", "- " + bar + "67x21", kaizo, kaizo), ClientTestKit.draws(() -> wear("kaizo")));

        // A spectator has no ability bar, and its use key asks for no parry.
        String gone = kaizo.replace("+ ", "- ");
        // Switching to spectator removes both kaizo draws at once.
        assertEquals(List.of(gone, gone), ClientTestKit.draws(() -> host.command("/gamemode spectator")));
        assertTrue(ClientTestKit.log(() -> host.command("/key use")).stream().noneMatch(l -> l.contains("PacketKaizoArmorParryRequest")));
    }

    @Test
    void useKeyPressWithFullKaizoSetSendsOneParryRequestThatCancelsAMeleeHitAndPushesTheAttackerBack() {
        wear("kaizo");
        host.command("/summon roaring:roaring_knight 0.5 64 3.5");
        // The knight is searched for within 5 blocks of the player's box, which finds the one
        // summoned 3 blocks away.
        RoaringKnightEntity knight = host.level.m_45976_(RoaringKnightEntity.class, host.player.m_20191_().m_82400_(5.0D)).get(0);
        Item chest = item("kaizo", "chestplate");
        long pressedAt = host.level.m_46467_();
        List<String> log = ClientTestKit.log(() -> host.command("/key use 3"));
        // Held for three ticks: one request, on the press.
        assertEquals(1, log.stream().filter(l -> l.contains("PacketKaizoArmorParryRequest")).count(), log.toString());
        // The parry puts the kaizo chestplate on the server player's item cooldown.
        assertTrue(host.player.m_36335_().m_41519_(chest));
        // The stored end tick is the press time plus 21: a 20-tick window that counts from one
        // tick after the press.
        assertEquals(pressedAt + 1 + 20, host.player.getPersistentData().m_128454_("AsterKaizoArmorParryEnd"));
        float health = host.player.m_21223_();
        host.command("/damage 4 minecraft:mob_attack by @e[type=roaring:roaring_knight]");
        // Health is unchanged because the parry cancelled the hit, and the knight's z velocity
        // above 0.5 shows it was pushed away along +z, where it stands.
        assertEquals(health, host.player.m_21223_());
        assertTrue(knight.m_20184_().f_82481_ > 0.5D);
        // After the 20-tick window the same hit lands.
        host.tick(18);
        host.command("/damage 4 minecraft:mob_attack by @e[type=roaring:roaring_knight]");
        // TestHost.throughArmor gives the damage left after the worn armour, so this checks that
        // the second hit landed normally.
        assertEquals(health - TestHost.throughArmor(host.player, 4.0F), host.player.m_21223_());
        knight.m_146870_();
    }

    @Test
    void parryKeyIsIgnoredWithAScreenOpenAndWhileTheChestCoolsDown() {
        wear("kaizo");
        host.command("/give chaotic_spells:taskontrol_ring");
        host.command("/use");     // its selection screen opens
        // A use press while the ring's screen is open is logged and kept, and it is checked
        // together with a later press for the absence of a parry request.
        List<String> log = new ArrayList<>(ClientTestKit.log(() -> host.command("/key use")));
        host.command("/esc");
        // Once escape has closed the screen, one press sends one request, which starts the
        // chestplate's cooldown.
        assertEquals(1, ClientTestKit.log(() -> host.command("/key use")).stream()
                .filter(l -> l.contains("PacketKaizoArmorParryRequest")).count());
        host.tick(1);
        // A press one tick later, during that cooldown, sends nothing.
        log.addAll(ClientTestKit.log(() -> host.command("/key use")));
        assertTrue(log.stream().noneMatch(l -> l.contains("PacketKaizoArmorParryRequest")), log.toString());

        // The client's cooldown, fresh from the parry, shows the parry stance even while crouching.
        host.command("/key sneak");
        assertEquals(RoaringKnightStanceAnimations.Stance.PARRY, RoaringKnightStanceAnimations.getTrackedStance(local));
        // Holding sneak for 20 ticks lasts long enough for the parry stance to give way to crouch.
        host.command("/key sneak 20");
        assertEquals(RoaringKnightStanceAnimations.Stance.CROUCH, RoaringKnightStanceAnimations.getTrackedStance(local));
    }

    @Test
    void stanceLayerFollowsArmourAndCrouchAndPlayerModelIsHiddenAndLiftedThenRestored() {
        LocalPlayer player = local;
        host.tick(1);
        // With no armour the tracked stance is NONE, and one tick after the roaring set is worn it
        // becomes IDLE.
        assertEquals(RoaringKnightStanceAnimations.Stance.NONE, RoaringKnightStanceAnimations.getTrackedStance(player));
        wear("roaring");
        host.tick(1);
        assertEquals(RoaringKnightStanceAnimations.Stance.IDLE, RoaringKnightStanceAnimations.getTrackedStance(player));
        KeyframeAnimation idle = playing(player);
        // The idle animation has 3 keyframes on its right leg bend and the crouch animation has 2
        // on its left arm bend, which tells the two apart in the layer.
        assertEquals(3, idle.mutableCopy().rightLeg.bend.getKeyFrames().size());
        host.command("/key sneak");
        assertEquals(RoaringKnightStanceAnimations.Stance.CROUCH, RoaringKnightStanceAnimations.getTrackedStance(player));
        assertEquals(2, playing(player).mutableCopy().leftArm.bend.getKeyFrames().size());

        PlayerRenderer renderer = new PlayerRenderer(new EntityRendererProvider.Context(new EntityRenderDispatcher(), new EntityModelSet()), false);
        PlayerModel<AbstractClientPlayer> model = renderer.m_7200_();
        // A nonzero 3.2 on this model part shows the Pre event normalising it and the Post event
        // putting it back.
        model.f_102808_.f_104201_ = 3.2F;
        PoseStack poses = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, renderer, 0.0F, poses, null, 0));
        // During Pre all three checked model parts are set not to render.
        assertFalse(model.f_102808_.f_104207_ || model.f_102810_.f_104207_ || model.f_102813_.f_104207_);
        assertEquals(0.0F, model.f_102808_.f_104201_);   // crouch pivots normalised
        float lift = poses.m_85850_().m_252922_().getTranslation(new Vector3f()).y;
        // During the render the pose stack is lifted on y by between 0.305 and 0.375.
        assertTrue(lift >= 0.305F && lift <= 0.375F, "lift " + lift);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, renderer, 0.0F, poses, null, 0));
        // Post restores visibility, the 3.2 value and an untranslated pose stack, so every Pre
        // needs a matching Post to undo it.
        assertTrue(model.f_102808_.f_104207_ && model.f_102810_.f_104207_ && model.f_102813_.f_104207_);
        assertEquals(3.2F, model.f_102808_.f_104201_);
        assertEquals(0.0F, poses.m_85850_().m_252922_().getTranslation(new Vector3f()).y);
    }

    private static KeyframeAnimation playing(AbstractClientPlayer player) {
        // The stance layer is looked up under chaotic_spells:roaring_knight_stance in the player's
        // animation data, and the test fails if it is missing or is not a ModifierLayer.
        ModifierLayer<?> layer = assertInstanceOf(ModifierLayer.class, PlayerAnimationAccess.getPlayerAssociatedData(player)
                .get(new ResourceLocation("chaotic_spells", "roaring_knight_stance")));
        // The playing animation must be a keyframe player, and its data is the animation whose
        // keyframes the caller counts.
        return assertInstanceOf(KeyframeAnimationPlayer.class, layer.getAnimation()).getData();
    }

    @Test
    void armourItemsBuildTheirGeckoRendererForTheWearer() {
        // Only the kaizo set is worn, yet the chestplate of each set must build a renderer for the
        // local player.
        wear("kaizo");
        for (String set : new String[]{"roaring", "kaizo"}) {
            ItemStack stack = new ItemStack(item(set, "chestplate"));
            List<IClientItemExtensions> extensions = new ArrayList<>();
            // initializeClient hands the item's client extensions to the consumer, and the first
            // one supplies the armour model.
            stack.m_41720_().initializeClient(extensions::add);
            HumanoidModel<?> original = new HumanoidModel<LivingEntity>(new ModelPart(new java.util.HashMap<>()));
            // original, a humanoid model with no parts, is passed as the default, and the result
            // must be a RoaringKnightArmorRenderer tied to local.
            HumanoidModel<?> model = extensions.get(0).getHumanoidArmorModel(local, stack, EquipmentSlot.CHEST, original);
            RoaringKnightArmorRenderer renderer = assertInstanceOf(RoaringKnightArmorRenderer.class, model);
            assertSame(local, renderer.getArmorEntity());
            // The head slot returns the same renderer object as the chest slot, so one renderer
            // serves both slots for this stack.
            assertSame(model, extensions.get(0).getHumanoidArmorModel(local, stack, EquipmentSlot.HEAD, original));
            assertNotNull(renderer.getGeoModel());
        }
    }
}
