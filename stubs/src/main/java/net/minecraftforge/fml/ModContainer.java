// Stand-in for Forge's ModContainer (not the real class): one loaded mod, its event bus and its configs.
package net.minecraftforge.fml;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;

import java.util.ArrayList;
import java.util.List;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final IModInfo modInfo;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId) {
        this.modId = modId;
        this.eventBus = new EventBus(modId);
        // The version comes from the system property standin.version.<modId>, else a fixed
        // fallback; Forge reads it from the mod's metadata.
        this.modInfo = new IModInfo(modId, System.getProperty("standin.version." + modId, "0.0.0-standin"));
    }

    public String getModId() {
        return modId;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public IModFileInfo getModFileInfo() {
        return new IModFileInfo(modId);
    }

    public void addConfig(ModConfig config) {
        configs.add(config);
    }

    public List<ModConfig> getConfigs() {
        return List.copyOf(configs);
    }
}
