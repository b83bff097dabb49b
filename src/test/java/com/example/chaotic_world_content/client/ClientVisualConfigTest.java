package com.example.chaotic_world_content.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.chaotic_world_content.ExampleMod;
import com.example.chaotic_world_content.TestHost;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The player's client config file (chaotic_spells-client.toml) moves and hides the ability bars and hides the Pacify "tired" particles. */
class ClientVisualConfigTest {
    private static final String CONFIG = """
            [visuals]
            enableRoaringKnightArmorAfterimage = true
            showTiredEffects = false

            [armorAbilityBars]
            showArmorAbilityBars = %s
            armorAbilityBarXOffset = 10
            armorAbilityBarYOffset = -20
            """;
    private final Host host = TestHost.start("CLIENT", "mod_content", "config/chaotic_spells-client.toml", CONFIG.formatted(true));

    /** What the frames drawn while the console lines ran changed: the {@code [draw]} lines. */
    private List<String> draws(String... lines) {
        return ClientTestKit.draws(() -> List.of(lines).forEach(host::command));
    }

    private String[] wear(String set) {
        return new String[]{"/equip armor.head chaotic_spells:" + set + "_helmet", "/equip armor.chest chaotic_spells:" + set + "_chestplate",
                "/equip armor.legs chaotic_spells:" + set + "_leggings", "/equip armor.feet chaotic_spells:" + set + "_boots"};
    }

    @Test
    void abilityBarsDrawOnceAFrameAtTheFileOffsetsUntilTheFileHidesThem() throws IOException {
        // Centred on the 427x240 window 90 px above the bottom, shifted by +10 and -20; uncharged: frame only.
        assertEquals(List.of("+ chaotic_spells:textures/gui/armor/roaring_knight_bar.png at 156,130 size 134x21"), draws(wear("roaring_knight")));
        // The Realmforged leap bar takes its place: its frame and its accent over it.
        String leap = "chaotic_spells:textures/gui/armor/realmforged_leap_bar.png at 135,130 size 176x24";
        assertEquals(List.of("- chaotic_spells:textures/gui/armor/roaring_knight_bar.png at 156,130 size 134x21", "+ " + leap, "+ " + leap),
                draws(wear("relicron")));
        // A tick charges it by one: the 18 px lead-in of the fill and of its glow.
        String fill = "chaotic_spells:textures/gui/armor/realmforged_leap_bar.png at 135,130 size 18x24";
        assertEquals(List.of("+ " + fill, "+ " + fill), draws("/tick 1"));
        Files.writeString(Path.of(System.getProperty("standin.gameDir"), "config/chaotic_spells-client.toml"), CONFIG.formatted(false));
        assertEquals(List.of("- " + leap, "- " + fill, "- " + fill, "- " + leap), draws("/reload config"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void tiredParticlesAreNotCreatedAndTheFountainsSmokeIsAddedOnTheClient() {
        SpriteSet sprites = random -> new TextureAtlasSprite(new SpriteContents(16, 16));
        for (SimpleParticleType type : new SimpleParticleType[]{ExampleMod.TIRED_POPUP.get(), ExampleMod.TIRED_AURA.get()}) {
            ParticleProvider provider = host.loader.particleProviders.getProviders().get(type).apply(sprites);
            assertNull(provider.m_6966_(type, Minecraft.m_91087_().f_91073_, 0, 65, 0, 0, 0, 0));
        }
        host.command("/summon roaring:dark_fountain 0.5 64 5.5");
        // The client level's time counts each client tick: the smoke comes every second one.
        String out = TestHost.console(() -> host.command("/tick 4"));
        assertEquals(2, out.lines().filter(l -> l.matches("\\[particles] client: \\d+ x roaring:fountainsmoke at .*")).count(), out);
    }
}
