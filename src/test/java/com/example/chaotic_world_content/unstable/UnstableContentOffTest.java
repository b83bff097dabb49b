/*
 * Tests the game started as a dedicated server from a temporary game directory whose common config
 * turns unstable content off. start writes that config and sets the system properties before it
 * calls Host.start. The resulting host is made once for the class, so all three tests share it.
 * They check that unstable spells and entities are refused while other content stays, that the
 * unstable echo imbues nothing, and that broken armor keeps only its plain attributes.
 */
package com.example.chaotic_world_content.unstable;

import static com.example.chaotic_world_content.unstable.UnstableTestSupport.console;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.compat.ContentAvailability;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The start with enableUnstableContent=false in the common config: unstable spells, entities and armor bonuses are off. */
class UnstableContentOffTest {
    private static final Host host = start();

    private static Host start() {
        try {
            // A new temporary directory holds the config for this run.
            Path game = Files.createTempDirectory("chaotic_spells");
            Files.createDirectories(game.resolve("config"));
            Files.writeString(game.resolve("config/chaotic_spells-common.toml"), "[lightweight]\n    enableUnstableContent = false\n");
            System.setProperty("standin.gameDir", game.toString());
            System.setProperty("standin.dist", "DEDICATED_SERVER");
        } catch (IOException e) {
            // The checked exception is wrapped because start runs in a static field initialiser.
            throw new UncheckedIOException(e);
        }
        return Host.start();
    }

    @Test
    void unstableSpellsAndEntitiesAreRefusedOtherContentStays() {
        assertFalse(ContentAvailability.unstableEnabled());
        assertTrue(console(() -> host.command("/cast chaotic_spells:earth_corruption 1")).contains("earth_corruption level 1 refused"));
        // Mirroring is not unstable content, so it still casts.
        assertTrue(console(() -> host.command("/cast chaotic_spells:mirroring 1")).contains("mirroring level 1 cast"));
        host.command("/summon chaotic_spells:broken_script 0.5 64 8.5");
        host.command("/summon chaotic_spells:corrupted_clone 0.5 64 8.5");
        host.command("/summon chaotic_spells:shadowed_zombie 0.5 64 8.5");
        // Counts living entities within 2 blocks of the summon point: of the three summoned, only
        // the shadowed zombie exists.
        var living = host.level.m_45976_(LivingEntity.class, new AABB(0.5D, 64.0D, 8.5D, 0.5D, 64.0D, 8.5D).m_82400_(2.0D));
        assertEquals(1, living.size());
        assertEquals("ShadowedZombieEntity", living.get(0).getClass().getSimpleName());
    }

    @Test
    void unstableSpellsReportDisabledSoTheUnstableEchoImbuesNone() {
        host.command("/give chaotic_spells:unstable_echo");
        ItemStack echo = host.player.m_21120_(InteractionHand.MAIN_HAND);
        host.player.f_36078_ = 40;
        host.command("/use");
        // The echo got no spell container because no unstable spell was available to imbue.
        assertFalse(ISpellContainer.isSpellContainer(echo));
    }

    @Test
    void brokenArmorGivesNoUnstableAttributes() {
        ItemStack chest = new ItemStack(ShadowMagicRegistry.BROKEN_CHESTPLATE.get());
        var modifiers = chest.m_41638_(EquipmentSlot.CHEST);
        // Unstable spell power is missing, yet the modifier map is not empty.
        assertFalse(modifiers.containsKey(ShadowMagicRegistry.UNSTABLE_SPELL_POWER.get()));
        assertFalse(modifiers.isEmpty(), "the plain armor values stay");
    }
}
