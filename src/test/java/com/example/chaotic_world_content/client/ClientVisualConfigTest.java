package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.TestHost;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The player's client config file (chaotic_spells-client.toml) moves the ability bar and hides the Pacify "tired" particles. */
class ClientVisualConfigTest {
    private final Host host = TestHost.start("CLIENT", "mod_content", "config/chaotic_spells-client.toml", """
            [visuals]
            enableRoaringKnightArmorAfterimage = true
            showTiredEffects = false

            [armorAbilityBars]
            showArmorAbilityBars = true
            armorAbilityBarXOffset = 10
            armorAbilityBarYOffset = -20
            """);

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void barOffsetsFromTheFileMoveTheBarAndTiredParticlesAreNotCreated() {
        String[] slots = {"head", "chest", "legs", "feet"};
        String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
        for (int i = 0; i < 4; i++) {
            host.command("/equip armor." + slots[i] + " chaotic_spells:roaring_knight_" + pieces[i]);
        }
        List<ClientTestKit.Blit> bar = ClientTestKit.drawHud().of(RoaringKnightGuardOverlay.BAR_TEXTURE);
        // Centred x 146 and y 150 on the 427x240 window, shifted by +10 and -20.
        assertEquals(156, bar.get(0).x());
        assertEquals(130, bar.get(0).y());

        SpriteSet sprites = random -> new TextureAtlasSprite(new SpriteContents(16, 16));
        for (SimpleParticleType type : new SimpleParticleType[]{ExampleMod.TIRED_POPUP.get(), ExampleMod.TIRED_AURA.get()}) {
            ParticleProvider provider = host.loader.particleProviders.getProviders().get(type).apply(sprites);
            assertNull(provider.m_6966_(type, Minecraft.m_91087_().f_91073_, 0, 65, 0, 0, 0, 0));
        }
    }
}
