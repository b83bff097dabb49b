// Stand-in for Forge's IConfigSpec (not the real class): a config layout that can be loaded from and saved to a file.
package net.minecraftforge.fml.config;

import java.nio.file.Path;

public interface IConfigSpec<T extends IConfigSpec<T>> {
    void load(Path file);

    void save(Path file);

    boolean isLoaded();
}
