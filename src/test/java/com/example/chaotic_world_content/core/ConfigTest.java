/*
 * Runs on a server host. edit() rewrites keys directly in the on-disk config file and then issues
 * /reload config. The tests check four things: out-of-range numbers and malformed
 * schoolMultipliers entries are corrected, disabled spells and unstable content are refused, and a
 * multiplier scales attributes on reload and on a mob joining. Two of the tests write the edited
 * keys back to other values at their end, the second in a finally block.
 */
package com.example.chaotic_world_content.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.example.chaotic_world_content.brokenscript.entity.CorruptedCloneEntity;
import com.example.chaotic_world_content.config.LightweightConfig;
import com.example.chaotic_world_content.config.UnstableEnabledCondition;
import com.example.chaotic_world_content.roaring.ShadowMagicRegistry;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.fml.config.ModConfig;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The COMMON config read from its file, and what the mod does with it: cast gating, unstable content, school multipliers. */
class ConfigTest {
    private final Host host = TestHost.server();

    /** Edits the config file as a server owner would, then reloads it with the start's {@code /reload config}. */
    static void edit(Host host, ModConfig.Type type, Map<String, String> values) {
        // orElseThrow fails the test if the mod registers no config of the requested type.
        ModConfig config = host.loader.container.getConfigs().stream().filter(c -> c.getType() == type).findFirst().orElseThrow();
        Path file = config.getFullPath();
        try {
            String text = Files.readString(file);
            for (Map.Entry<String, String> value : values.entrySet()) {
                // (?m) lets ^ and $ match at each line. Group 1 keeps the indentation, the key and
                // " = ", and the rest of the line is replaced. quoteReplacement makes any $ or \
                // in the value literal. Example: "    maxSummonedShades = 3" becomes "
                // maxSummonedShades = 7".
                String edited = text.replaceAll("(?m)^(\\s*" + value.getKey() + " = ).*$", "$1" + Matcher.quoteReplacement(value.getValue()));
                // Passes if the line changed, or if it already held that exact value; otherwise
                // the key was not found and the message names the file.
                assertTrue(!edited.equals(text) || text.contains(value.getKey() + " = " + value.getValue()), value.getKey() + " not in " + file);
                text = edited;
            }
            // The file is written once, after every key is edited, and only then reloaded.
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        host.command("/reload config");
    }

    @Test
    void valuesAreReadFromTheFileWithRangesAndListEntriesCorrected() {
        edit(host, ModConfig.Type.COMMON, Map.of("tiredSoundVolume", "5.0", "boneAndBlasterDamageHearts", "0.01",
                "maxSummonedShades", "7", "maxSummonedKnights", "2000", "issSummonLogic", "true",
                "schoolMultipliers", "[\"chaotic_spells:shadow=0.5\", \"no separator\", \"chaotic_spells:tainted=250\"]"));
        // Each value reads back corrected or kept: 5.0 comes back as 1.0, 2000 as 1000, and 7 is
        // kept. The list keeps only shadow=0.5: the entry without '=' and tainted=250 are both
        // dropped.
        assertEquals(1.0F, LightweightConfig.tiredSoundVolume());
        // boneAndBlasterDamageHearts 0.01 yields 0.2 for bone_volley.
        assertEquals(0.2F, LightweightConfig.sansDamage(new ResourceLocation("chaotic_spells", "bone_volley")), 1.0e-6F);
        assertEquals(7, LightweightConfig.maxSummonedShades());
        assertEquals(1000, LightweightConfig.maxSummonedKnights());
        assertTrue(LightweightConfig.issSummonLogicEnabled());
        assertEquals(Map.of(new ResourceLocation("chaotic_spells", "shadow"), 0.5D), LightweightConfig.schoolMultipliers());
        // Puts issSummonLogic back to false and empties the multiplier list.
        edit(host, ModConfig.Type.COMMON, Map.of("issSummonLogic", "false", "schoolMultipliers", "[]"));
    }

    @Test
    void disabledSpellsAndUnstableContentAreRefused() {
        // Only enableIceShock and enableUnstableContent are turned off; fire_shock must still
        // cast, so the refusal is not a blanket one.
        edit(host, ModConfig.Type.COMMON, Map.of("enableIceShock", "false", "enableUnstableContent", "false"));
        try {
            String out = CoreTestSupport.console(() -> {
                host.command("/cast chaotic_spells:ice_shock 1");
                host.command("/cast chaotic_spells:laser_ex3 1");
                host.command("/cast chaotic_spells:fire_shock 1");
                host.command("/summon chaotic_spells:corrupted_clone 4 64 0");
            });
            assertTrue(cancelled(out, "chaotic_spells:ice_shock"), out);
            assertTrue(cancelled(out, "chaotic_spells:laser_ex3"), out);
            assertFalse(cancelled(out, "chaotic_spells:fire_shock"), out);
            // The corrupted_clone summon leaves no such entity within 10 blocks.
            assertTrue(host.level.m_45976_(CorruptedCloneEntity.class, host.player.m_20191_().m_82400_(10.0D)).isEmpty());
            // The recipe condition, read from an empty JSON object, evaluates false.
            assertFalse(UnstableEnabledCondition.SERIALIZER.read(new JsonObject()).test(ICondition.IContext.EMPTY));
        } finally {
            // Runs even if an assertion fails, so both flags are turned back on.
            edit(host, ModConfig.Type.COMMON, Map.of("enableIceShock", "true", "enableUnstableContent", "true"));
        }
    }

    @Test
    void schoolMultipliersApplyOnJoinAndAgainWhenTheConfigReloads() {
        Attribute power = ShadowMagicRegistry.SHADOW_SPELL_POWER.get();
        Attribute resist = ShadowMagicRegistry.SHADOW_MAGIC_RESIST.get();
        double basePower = host.player.m_21051_(power).m_22135_();
        double baseResist = host.player.m_21051_(resist).m_22135_();
        // Keep the player's own 40-tick re-apply out of the next tick, so only the reload can apply it.
        while ((host.player.f_19797_ + 1) % 40 == 0) {
            host.tick(1);
        }
        edit(host, ModConfig.Type.COMMON, Map.of("schoolMultipliers", "[\"chaotic_spells:shadow=0.5\"]"));
        // One tick lets the reloaded multiplier reach the player: 0.5 halves both shadow power and
        // shadow resistance.
        host.tick(1);
        assertEquals(basePower * 0.5D, host.player.m_21051_(power).m_22135_(), 1.0e-9D);
        assertEquals(baseResist * 0.5D, host.player.m_21051_(resist).m_22135_(), 1.0e-9D);
        // A mob joining the level gets the power multiplier but keeps its resistance.
        host.command("/summon minecraft:villager 3 64 3");
        Villager villager = host.level.m_45976_(Villager.class, host.player.m_20191_().m_82400_(5.0D)).get(0);
        assertEquals(basePower * 0.5D, value(villager, power), 1.0e-9D);
        // The villager's resistance stays at the player's original base, unscaled.
        assertEquals(baseResist, value(villager, resist), 1.0e-9D);
        // Back to 1.0: the modifier is taken off again.
        edit(host, ModConfig.Type.COMMON, Map.of("schoolMultipliers", "[\"chaotic_spells:shadow=1.0\"]"));
        host.tick(1);
        // A multiplier of 1.0 removes the modifier, and power returns to its original value.
        assertEquals(basePower, host.player.m_21051_(power).m_22135_(), 1.0e-9D);
    }

    private static boolean cancelled(String console, String spell) {
        // Matches a line starting "[spell] <id> cast by " and ending " was cancelled", so any
        // caster name between them counts.
        return console.lines().anyMatch(line -> line.startsWith("[spell] " + spell + " cast by ") && line.endsWith(" was cancelled"));
    }

    private static double value(LivingEntity entity, Attribute attribute) {
        return entity.m_21051_(attribute).m_22135_();
    }
}
