/*
 * Casts pirouette on a client host started with mod_content, then waits up to 40 ticks for a
 * PacketPirouetteAnimation log line. It checks two things: the keyframe layer stored in the local
 * player's animation data, and the Y rotation the render hook applies. turn() posts
 * RenderPlayerEvent.Pre on a fresh pose stack and reads the rotation. It then posts Post and
 * requires m00 to be back at 1, so the Pre and Post handlers must cancel out within one frame.
 */
package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.mojang.blaze3d.vertex.PoseStack;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Casting Pirouette spins the caster on every client: a keyframe layer plus one eased full turn of the model over 34 ticks. */
class PirouetteClientTest {
    private final Host host = TestHost.start("CLIENT", "mod_content");
    private final LocalPlayer local = Minecraft.m_91087_().f_91074_;

    private ModifierLayer<?> layer() {
        // assertInstanceOf fails the test if the entry under
        // chaotic_spells:deltarune_player_actions is missing or is not a ModifierLayer.
        return assertInstanceOf(ModifierLayer.class, PlayerAnimationAccess.getPlayerAssociatedData(local)
                .get(new ResourceLocation("chaotic_spells", "deltarune_player_actions")));
    }

    /** The model's turn about Y in this frame, in degrees, read from the pose the render hook leaves for the player model. */
    private float turn(float partialTick) {
        // A new renderer and pose stack on each call, so no earlier frame's transform carries into
        // the reading.
        PlayerRenderer renderer = new PlayerRenderer(new EntityRendererProvider.Context(new EntityRenderDispatcher(), new EntityModelSet()), false);
        PoseStack poses = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(local, renderer, partialTick, poses, null, 0));
        // For a rotation by θ about Y, m00 is cos θ and m20 is sin θ, so atan2(m20, m00) recovers
        // θ; uniform scaling cancels in the ratio.
        float m00 = poses.m_85850_().m_252922_().m00();
        float m20 = poses.m_85850_().m_252922_().m20();
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(local, renderer, partialTick, poses, null, 0));
        // After Post the pose must be undone, with m00 back to 1 within 1e-5.
        assertEquals(1.0F, poses.m_85850_().m_252922_().m00(), 1.0E-5F);
        return (float) Math.toDegrees(Math.atan2(m20, m00));
    }

    @Test
    void castSpinsTheCasterModelOnceAndPlaysThenFadesTheKeyframeLayer() {
        assertNull(layer().getAnimation());
        List<String> log = new ArrayList<>(ClientTestKit.log(() -> host.command("/cast chaotic_spells:pirouette 1")));
        // The loop stops as soon as any accumulated line names the packet, or after 40 ticks; the
        // assertion after it fails if the packet never showed.
        for (int tick = 0; tick < 40 && log.stream().noneMatch(l -> l.contains("PacketPirouetteAnimation")); tick++) {
            log.addAll(ClientTestKit.log(() -> host.tick(1)));
        }
        assertTrue(log.stream().anyMatch(l -> l.contains("PacketPirouetteAnimation")), log.toString());
        assertInstanceOf(KeyframeAnimationPlayer.class, layer().getAnimation());
        // The spin has just started, so the turn is still zero.
        assertEquals(0.0F, turn(0.0F), 1.0E-3F);

        host.tick(17);   // age 17 of 34: smoothstep(0.5) = 0.5 of a full turn
        // At half a turn m00 is -1 and m20 is near 0, and atan2 can return either +180 or -180,
        // hence the absolute value.
        assertEquals(180.0F, Math.abs(turn(0.0F)), 1.0E-2F);
        // At age 33 the keyframe animation is still playing; the next tick, age 34, clears it.
        host.tick(16);
        assertInstanceOf(KeyframeAnimationPlayer.class, layer().getAnimation());
        host.tick(1);
        assertNull(layer().getAnimation());
        // After the animation ends there is no leftover rotation, even partway through a frame at
        // partial tick 0.5.
        assertEquals(0.0F, turn(0.5F), 1.0E-3F);
    }
}
