// Stand-in for Minecraft's ServerAdvancementManager (not the real class): only the members this mod calls.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** Every loaded advancement; the stand-in holds those added with add. */
    public Collection<Advancement> m_136028_() {
        return advancements.values();
    }

    public void add(ResourceLocation id, Advancement advancement) {
        advancements.put(id, advancement);
    }
}
