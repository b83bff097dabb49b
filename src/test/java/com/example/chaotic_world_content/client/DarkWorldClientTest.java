/*
 * Checks the dark-world client code against the server, using console lines and direct calls.
 * NegativeLightClient.shouldShiftBlock and wrapEntityBuffers are queried after lit photon light
 * blocks are set and ticked. Fountain smoke is counted per frame from the console's particle
 * lines. Puppet clone strings are counted as vertices that a posted level render event adds to the
 * lines buffer. A lit block's field is read only after host.tick(8), which lets the block reach
 * the client and its field grow.
 */
package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.client.darkworld.NegativeLightClient;
import com.example.chaotic_world_content.darkworld.DarkWorldRegistry;
import com.example.chaotic_world_content.darkworld.block.PhotonLightBlock;
import com.example.chaotic_world_content.entity.PuppetCloneEntity;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.resources.ResourceLocation;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Roaring's dark-world client parts: photon lights mark nearby blocks and entities with negative light, puppet clones draw strings to their owner, and fountain smoke keeps to the dark. */
class DarkWorldClientTest {
    private final Host host = TestHost.start("CLIENT", "mod_content");
    private final Minecraft minecraft = Minecraft.m_91087_();
    private final ClientLevel level = minecraft.f_91073_;

    @Test
    void litPhotonLightsNearThePlayerMarkBlocksAndEntitiesWithinTheirGrowingRadius() {
        BlockState stone = Blocks.f_50069_.m_49966_();
        BlockState lit = DarkWorldRegistry.PHOTON_LIGHT_BLOCK.get().m_49966_().m_61124_(PhotonLightBlock.LIT, true);
        host.command("/setblock 8 0 0 chaotic_spells:photon_light_block[lit=true]");
        // Eight ticks let the lit block reach the client level and let its field grow to the
        // radius of 5 that the next asserts rely on.
        host.tick(8);
        assertTrue(NegativeLightClient.shouldShiftBlock(new BlockPos(12, 0, 0), stone));      // 4 blocks: inside radius 5
        assertFalse(NegativeLightClient.shouldShiftBlock(new BlockPos(14, 0, 0), stone));     // 6 blocks: outside
        assertFalse(NegativeLightClient.shouldShiftBlock(new BlockPos(9, 0, 0), lit));        // the mod's own blocks are exempt

        // The villager exists only in the client level, and it is placed at x 10.5, a couple of
        // blocks from the light and inside its field.
        Villager villager = EntityType.f_20492_.m_20615_(level);
        villager.m_6034_(10.5, 0.0, 0.5);
        List<Integer> alphas = new ArrayList<>();
        // The recorder overrides the colour call to keep each alpha passed in, so the test sees
        // what the wrapper writes through to the underlying buffer.
        BufferBuilder recorder = new BufferBuilder() {
            @Override
            public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
                alphas.add(alpha);
                return this;
            }
        };
        // Every render type maps to the same recorder, so whichever buffer the wrapper asks for
        // gets recorded.
        MultiBufferSource source = type -> recorder;
        MultiBufferSource wrapped = NegativeLightClient.wrapEntityBuffers(villager, source);
        wrapped.m_6299_(RenderType.m_110458_(new ResourceLocation("minecraft", "textures/entity/villager/villager.png")))
                .m_6122_(255, 255, 255, 255);
        // A full alpha of 255 reaches the buffer as 247, so inside the field the wrapper lowers
        // the entity's alpha instead of passing it through.
        assertEquals(List.of(247), alphas);
        villager.m_6034_(30.5, 0.0, 0.5);
        // At x 30.5, far outside the field, wrapEntityBuffers returns the very source it was
        // given, with no wrapper.
        assertSame(source, NegativeLightClient.wrapEntityBuffers(villager, source));

        // A second lit block beside the first joins its field: radius 10 around their middle.
        host.command("/setblock 8 1 0 chaotic_spells:photon_light_block[lit=true]");
        host.tick(8);
        // Position 17,1,0 lies nine blocks along x from the pair, which is outside a single
        // light's radius of 5 but inside the joined radius of 10.
        assertTrue(NegativeLightClient.shouldShiftBlock(new BlockPos(17, 1, 0), stone));
        host.command("/setblock 8 0 0 minecraft:air");
        host.command("/setblock 8 1 0 minecraft:air");
        host.tick(8);
        // Once both blocks are air and eight ticks pass, the position that was inside radius 5 is
        // no longer shifted, so the field goes away with its lights.
        assertFalse(NegativeLightClient.shouldShiftBlock(new BlockPos(12, 0, 0), stone));
    }

    /** The fountain smoke particles each frame the console line drew. */
    private List<Integer> smoke(String line) {
        // Each matching line begins with the bracket tag, the side and the count, so splitting on
        // spaces gives the count as the third word.
        return TestHost.console(() -> host.command(line)).lines().filter(l -> l.matches("\\[particles] client: \\d+ x roaring:fountainsmoke at .*"))
                .map(l -> Integer.parseInt(l.split(" ")[2])).toList();
    }

    @Test
    void fountainSmokeInTheDarkWorldStreamsThroughTheDarkAndLeaksBesideALight() {
        // The mod's return fountain stands at 11.5 65 0.5 on the board; the player watches from 30 blocks off.
        host.command("/tp roaring:dark_world 0.5 65 -30.5");
        host.command("/tp 0.5 65 -30.5");
        // No sky light and no light near: each of the 28 streams emits, every second tick.
        assertEquals(List.of(28, 28), smoke("/tick 4"));
        // The photon light at 12 66 0 stands right beside the fountain, so every stream has a
        // light near it.
        host.command("/setblock 12 66 0 chaotic_spells:photon_light_block");
        // Beside the light every stream leaks, and a leaked one emits one time in five.
        assertTrue(smoke("/tick 4").stream().mapToInt(Integer::intValue).sum() < 28);
        host.command("/tp minecraft:overworld 0.5 64 0.5");
    }

    @Test
    void puppetClonesCastByThePlayerDrawFiveStringsEachToTheirOwner() {
        // Casting puppeting at level 2 and waiting 41 ticks leaves clones in the server level,
        // which are then found in a 128-wide box around the origin.
        host.command("/cast chaotic_spells:puppeting 2");
        host.tick(41);
        List<PuppetCloneEntity> clones = host.level.m_45976_(PuppetCloneEntity.class, new AABB(-64, 0, -64, 64, 128, 64));
        assertTrue(!clones.isEmpty(), "no clones");
        // The buffer for the lines render type is where the strings are written, so its vertex
        // count measures the strings drawn.
        BufferBuilder lines = (BufferBuilder) minecraft.m_91269_().m_110104_().m_6299_(RenderType.m_110504_());
        int before = lines.vertexCount();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, new PoseStack(), 0.0F));
        // The AFTER_SKY stage adds no vertices, because strings are drawn only at AFTER_ENTITIES.
        assertEquals(before, lines.vertexCount());
        PoseStack poses = new PoseStack();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, poses, 0.0F));
        // Each string is one line segment of two vertices, so two clones would add 2 × 5 × 2 = 20
        // vertices.
        assertEquals(before + clones.size() * 5 * 2, lines.vertexCount());
    }
}
