// Stand-in for Minecraft's MultiPackResourceManager (not the real class): only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager {
    private final Map<String, FallbackResourceManager> f_203794_ = new HashMap<>();

    /**
     * Ignores both arguments, so lookups always give empty, while the game indexes the packs by
     * namespace.
     */
    public MultiPackResourceManager(PackType type, List<PackResources> packs) {
    }

    @Override
    public Optional<Resource> m_213713_(ResourceLocation id) {
        FallbackResourceManager manager = f_203794_.get(id.m_135827_());
        return manager == null ? Optional.empty() : manager.m_213713_(id);
    }
}
