// Stand-in for Minecraft's ResourceManager (not the real class): only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    Optional<Resource> m_213713_(ResourceLocation id);

    static ResourceManager fromClassPath(String root) {
        return id -> {
            String path = root + "/" + id.m_135827_() + "/" + id.m_135815_();
            URL url = ResourceManager.class.getClassLoader().getResource(path);
            return url == null ? Optional.empty() : Optional.of(new Resource(path, url::openStream));
        };
    }
}
