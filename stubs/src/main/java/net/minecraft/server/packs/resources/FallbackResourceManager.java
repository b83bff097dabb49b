// Stand-in for Minecraft's FallbackResourceManager (not the real class): only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class FallbackResourceManager implements ResourceManager {
    @Override
    public Optional<Resource> m_213713_(ResourceLocation id) {
        return Optional.empty();
    }
}
