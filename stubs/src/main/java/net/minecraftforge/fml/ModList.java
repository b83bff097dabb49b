// Stand-in for Forge's ModList (not the real class): the loaded mod ids, from the system property standin.mods.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModFileInfo;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ModList {
    /** Every mod id the mod checks or names items of, so each optional part can run when standin.mods is unset. */
    public static final List<String> DEFAULT_MODS = List.of("minecraft", "forge", "chaotic_spells", "irons_spellbooks",
            "curios", "geckolib", "playeranimator", "roaring", "eeeabsmobs", "avaritia", "reavaritia", "avaritia_neo",
            "witherstormmod", "vampirism", "vampire_spells_addon", "traveloptics", "alignment",
            "irons_spells_dynamic_skilltree", "irons_restrictions", "fantasy_ending", "cataclysm", "cataclysm_spellbooks",
            "somakespells", "lethality");

    private static ModList instance;
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private ModList(List<String> ids) {
        for (String id : ids) {
            mods.put(id, new ModContainer(id));
        }
    }

    public static synchronized ModList get() {
        if (instance == null) {
            String property = System.getProperty("standin.mods");
            // The list is read once, on the first get(), so later changes to standin.mods have no
            // effect. A value that is empty or only commas gives no mods at all, not the defaults.
            List<String> ids = property == null ? DEFAULT_MODS
                    : Arrays.stream(property.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
            instance = new ModList(ids);
        }
        return instance;
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public List<String> getModIds() {
        return List.copyOf(mods.keySet());
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public IModFileInfo getModFileById(String modId) {
        ModContainer container = mods.get(modId);
        return container == null ? null : container.getModFileInfo();
    }
}
