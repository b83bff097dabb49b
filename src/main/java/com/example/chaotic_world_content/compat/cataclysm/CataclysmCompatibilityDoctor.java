/*
 * Builds a text report on which compatibility paths are active and shows it in two places: the
 * log, through logReport, and chat, through the examplecompat command. The report is recomputed on
 * each call from installed mod versions, class resource lookups and
 * CataclysmCompatibilityCatalog.supportsMixin, so it reflects the current mod set and nothing is
 * cached.
 */
package com.example.chaotic_world_content.compat.cataclysm;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * With no bus given, the subscriber's static methods go on the Forge game bus, which is where
 * RegisterCommandsEvent is posted.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells")
public final class CataclysmCompatibilityDoctor {
    private static final Logger LOGGER = LoggerFactory.getLogger("Example Cataclysm Compatibility Doctor");

    private CataclysmCompatibilityDoctor() {
    }

    public static void logReport() {
        LOGGER.info("========== Cataclysm Compatibility Doctor ==========");
        for (String line : report()) {
            LOGGER.info(line);
        }
        LOGGER.info("Run /examplecompat in a world to display this report.");
        LOGGER.info("====================================================");
    }

    /**
     * Returns an unmodifiable copy; the first line gives the installed Cataclysm version, or "not
     * installed".
     */
    public static List<String> report() {
        List<String> lines = new ArrayList<>();
        lines.add("Cataclysm: " + version("cataclysm"));
        boolean modernItems = CataclysmCompatibilityCatalog.classExists("com.github.L_Ender.cataclysm.items.DungeonEyeItem");
        boolean modernParticles = CataclysmCompatibilityCatalog.classExists(
                "com.github.L_Ender.cataclysm.client.particle.Options.RingParticleOptions");
        // Shows ACTIVE only when both the item class and the particle options class resources are
        // found; either one missing gives UNRECOGNIZED.
        lines.add(status(modernItems && modernParticles) + " Modern Cataclysm class/particle API detected");
        // Fixed text, shown as ARMED whatever is installed.
        lines.add("[ARMED] Generic legacy class, descriptor and particle remapper");

        lines.add(addonStatus("traveloptics", "TravelOptics legacy Cataclysm call repair catalog"));
        lines.add(addonStatus("cataclysm_spellbooks", "Cataclysm Spellbooks constructor/method bridges"));
        lines.add(addonStatus("somakespells", "SomakeSpells altar renderer bridge"));
        lines.add(addonStatus("fantasy_ending", "Fantasy Ending inscription-table slot bridge"));

        // The short name still matches, since supportsMixin compares by suffix; the result is true
        // only when the target class exists, Wither_Missile_Entity exists and the target declares
        // onServerCastTick and shootMissiles.
        boolean aerial = CataclysmCompatibilityCatalog.supportsMixin(
                "AerialAssaultSpellMixin",
                "net.acetheeldritchking.cataclysm_spellbooks.spells.technomancy.AerialAssaultSpell");
        lines.add(status(aerial) + " Aerial Assault old missile constructor replacement");
        lines.add("[ACTIVE] Unsafe mixins are rejected when target methods are absent");
        return List.copyOf(lines);
    }

    private static String addonStatus(String modId, String feature) {
        // Example: with fantasy_ending absent the line reads "[SKIPPED] Fantasy Ending
        // inscription-table slot bridge (addon not installed)".
        return ModList.get().isLoaded(modId)
                ? "[ACTIVE] " + feature + " (" + version(modId) + ")"
                : "[SKIPPED] " + feature + " (addon not installed)";
    }

    private static String version(String modId) {
        // Falls back to "not installed" when no mod container has that id.
        return ModList.get().getModContainerById(modId)
                .map(container -> container.getModInfo().getVersion().toString())
                .orElse("not installed");
    }

    private static String status(boolean active) {
        return active ? "[ACTIVE]" : "[UNRECOGNIZED]";
    }

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("examplecompat")
                .requires(source -> source.m_6761_(0))
                .executes(context -> {
                    context.getSource().m_288197_(() -> Component.m_237113_("Example Cataclysm Compatibility Doctor"), false);
                    for (String line : report()) {
                        context.getSource().m_288197_(() -> Component.m_237113_(line), false);
                    }
                    return 1;
                }));
    }
}
