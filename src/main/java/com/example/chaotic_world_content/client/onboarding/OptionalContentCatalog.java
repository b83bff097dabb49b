/*
 * Keeps a fixed list of optional content mods and reports which ones are absent according to
 * Forge's ModList. An entry counts as present when any one of its mod ids is loaded, so any of its
 * three ids satisfies the Avaritia entry. missingMods keeps catalogue order and returns an
 * unmodifiable list.
 */
package com.example.chaotic_world_content.client.onboarding;

import java.util.List;

import net.minecraftforge.fml.ModList;

final class OptionalContentCatalog {
    static final List<OptionalMod> CONTENT_MODS = List.of(
            new OptionalMod("Roaring", List.of("roaring")),
            new OptionalMod("EEEAB's Mobs", List.of("eeeabsmobs")),
            new OptionalMod("Re:Avaritia / Avaritia NEO", List.of("avaritia", "reavaritia", "avaritia_neo")),
            new OptionalMod("Cracker's Wither Storm Mod", List.of("witherstormmod")),
            new OptionalMod("Cataclysm: Spellbooks", List.of("cataclysm_spellbooks")),
            new OptionalMod("T.O Magic 'n Extras", List.of("traveloptics")));

    private OptionalContentCatalog() {
    }

    static List<OptionalMod> missingMods() {
        ModList modList = ModList.get();
        return CONTENT_MODS.stream()
                .filter(mod -> mod.modIds().stream().noneMatch(modList::isLoaded))
                .toList();
    }

    record OptionalMod(String displayName, List<String> modIds) {
    }
}
