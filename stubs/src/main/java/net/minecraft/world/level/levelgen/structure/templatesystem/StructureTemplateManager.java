// Stand-in for Minecraft's StructureTemplateManager (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    /** get: a saved template, else the data resource structures/<path>.nbt of the server's resources. */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        StructureTemplate saved = templates.get(id);
        if (saved != null || net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer() == null) {
            return Optional.ofNullable(saved);
        }
        ResourceLocation file = new ResourceLocation(id.m_135827_(), "structures/" + id.m_135815_() + ".nbt");
        return net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer().m_177941_().m_213713_(file).map(resource -> {
            try (java.io.InputStream in = resource.m_215507_()) {
                StructureTemplate template = new StructureTemplate();
                template.load(net.minecraft.nbt.NbtIo.m_128939_(in));
                templates.put(id, template);
                return template;
            } catch (java.io.IOException e) {
                return null;
            }
        });
    }

    public StructureTemplate m_230359_(ResourceLocation id) {
        return templates.computeIfAbsent(id, key -> new StructureTemplate());
    }

    public boolean m_230416_(ResourceLocation id) {
        return templates.containsKey(id);
    }
}
