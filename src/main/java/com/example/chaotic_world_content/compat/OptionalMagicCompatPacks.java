/*
 * Adds data packs bundled in the mod jar while the server data pack list is being built. Each of
 * three content packs depends on one *Loaded check from ContentAvailability. Two integration packs
 * are added only when their target mod is loaded. Their subfolder is chosen by a bitmask of five
 * content gates, so each combination of enabled content maps to its own prebuilt folder.
 * addBuiltInPack resolves the folder inside the jar and registers a repository source that builds
 * the pack when it is gathered.
 */
package com.example.chaotic_world_content.compat;

import com.mojang.logging.LogUtils;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Injects data-only compatibility packs bundled in the mod jar for optional addons.
 */
@Mod.EventBusSubscriber(modid = "chaotic_spells", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class OptionalMagicCompatPacks {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String ALIGNMENTS = "alignment";
    private static final String DYNAMIC_SKILLTREE = "irons_spells_dynamic_skilltree";

    private OptionalMagicCompatPacks() {
    }

    @SubscribeEvent
    public static void addPackFinders(AddPackFindersEvent event) {
        // Any other pack type returns here, so only SERVER_DATA receives these packs.
        if (event.getPackType() != PackType.SERVER_DATA) {
            return;
        }
        if (ContentAvailability.eeeabMobsLoaded()) {
            addBuiltInPack(
                    event,
                    "relicron_core",
                    "compatpacks/relicron",
                    "Example Spells Relicron content");
        }
        if (ContentAvailability.avaritiaLoaded()) {
            addBuiltInPack(
                    event,
                    "infinity_core",
                    "compatpacks/infinity",
                    "Example Spells Infinity content");
        }
        if (ContentAvailability.witherStormLoaded()) {
            addBuiltInPack(
                    event,
                    "tainted_core",
                    "compatpacks/tainted",
                    "Example Spells Tainted content");
        }

        // Example: roaring loaded and tainted enabled give 1 | 16 = 17, so the integration folders
        // used are compatpacks/alignments/17 and compatpacks/dynamic_skilltree/17; the mask ranges
        // from 0 to 31.
        int mask = compatibilityMask();
        // A mask of 0 means no optional content is active, so both integration packs are skipped.
        if (mask == 0) {
            return;
        }
        // The target mod is checked straight against ModList, so apart from the mask this has no
        // ExperienceModeStore gate.
        if (ModList.get().isLoaded(ALIGNMENTS)) {
            addBuiltInPack(
                    event,
                    "alignments_" + mask,
                    "compatpacks/alignments/" + mask,
                    "Example Spells Alignments integration");
        }
        if (ModList.get().isLoaded(DYNAMIC_SKILLTREE)) {
            addBuiltInPack(
                    event,
                    "dynamic_skilltree_" + mask,
                    "compatpacks/dynamic_skilltree/" + mask,
                    "Example Spells Dynamic Skilltree integration");
        }
    }

    /**
     * Bit values are 1 roaring, 2 unstable, 4 relicron, 8 infinity and 16 tainted. Each bit is
     * read when packs are gathered, so the mask matches the state at that moment.
     */
    private static int compatibilityMask() {
        int mask = 0;
        if (ContentAvailability.roaringLoaded()) {
            mask |= 1;
        }
        if (ContentAvailability.unstableEnabled()) {
            mask |= 2;
        }
        if (ContentAvailability.relicronEnabled()) {
            mask |= 4;
        }
        if (ContentAvailability.infinityEnabled()) {
            mask |= 8;
        }
        if (ContentAvailability.taintedEnabled()) {
            mask |= 16;
        }
        return mask;
    }

    private static void addBuiltInPack(
            AddPackFindersEvent event,
            String name,
            String relativePath,
            String displayName) {
        var modFile = ModList.get().getModFileById("chaotic_spells").getFile();
        // root is resolved once per call, before the source is registered, and is captured by the
        // lambda below.
        Path root = modFile.findResource(relativePath);
        // The mask-based names keep each combination's pack id distinct, for example
        // bielgg_spells/alignments_17.
        String id = "bielgg_spells/" + name;
        event.addRepositorySource(consumer -> {
            // The supplier opens a new PathPackResources over the same root each time the pack's
            // resources are requested.
            Pack.ResourcesSupplier resources = packId -> new PathPackResources(packId, root, false);
            Pack pack = Pack.m_245429_(
                    id,
                    Component.m_237113_(displayName),
                    true,
                    resources,
                    event.getPackType(),
                    Pack.Position.TOP,
                    PackSource.f_10528_);
            // A null pack is logged and dropped rather than passed to the consumer.
            if (pack != null) {
                consumer.accept(pack);
            } else {
                LOGGER.error("Could not load built-in compatibility pack {} from {}", id, root);
            }
        });
    }
}
