// Stand-in for Forge's ModLoadingContext (not the real class): the mod being loaded, and where its configs are recorded.
package net.minecraftforge.fml;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        // With no active mod this stub throws, where Forge falls back to the minecraft container.
        if (activeContainer == null) {
            throw new IllegalStateException("No mod is being loaded");
        }
        return activeContainer;
    }

    public void setActiveContainer(ModContainer container) {
        activeContainer = container;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        ModContainer container = getActiveContainer();
        container.addConfig(new ModConfig(type, spec, container.getModId()));
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        ModContainer container = getActiveContainer();
        container.addConfig(new ModConfig(type, spec, container.getModId(), fileName));
    }
}
