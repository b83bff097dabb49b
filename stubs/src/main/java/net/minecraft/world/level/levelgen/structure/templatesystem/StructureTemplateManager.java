// Stand-in for Minecraft's StructureTemplateManager (not the real class): only the members this mod calls, reading and writing templates where the game does.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.server.packs.resources.ResourceManager;
import standin.HostLog;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();
    private final ResourceManager resources;
    private final Path generated;

    /** The host's: templates from the server's data, saved ones under the world's generated folder. */
    public StructureTemplateManager(ResourceManager resources, Path generated) {
        this.resources = resources;
        this.generated = generated;
    }

    /** get: a held template, else the one saved under generated/<ns>/structures/<path>.nbt, else the data resource structures/<path>.nbt. */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        StructureTemplate held = templates.get(id);
        if (held != null) {
            return Optional.of(held);
        }
        Path saved = file(id);
        Optional<IoSupplier<InputStream>> source = Files.isRegularFile(saved)
                ? Optional.of(() -> Files.newInputStream(saved))
                : resources.m_213713_(new ResourceLocation(id.m_135827_(), "structures/" + id.m_135815_() + ".nbt")).map(r -> r::m_215507_);
        return source.map(stream -> {
            try (InputStream in = stream.get()) {
                StructureTemplate template = new StructureTemplate();
                template.load(NbtIo.m_128939_(in));
                templates.put(id, template);
                return template;
            } catch (IOException e) {
                return null;
            }
        });
    }

    public StructureTemplate m_230359_(ResourceLocation id) {
        return m_230407_(id).orElseGet(() -> {
            StructureTemplate template = new StructureTemplate();
            templates.put(id, template);
            return template;
        });
    }

    /** save: writes the held template as a structure NBT file under generated/; false when none is held or writing fails. */
    public boolean m_230416_(ResourceLocation id) {
        StructureTemplate template = templates.get(id);
        if (template == null) {
            return false;
        }
        Path file = file(id);
        try {
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file)) {
                NbtIo.m_128947_(template.m_74618_(new CompoundTag()), out);
            }
        } catch (IOException e) {
            return false;
        }
        HostLog.log("structure", "template " + id + " saved to " + file);
        return true;
    }

    private Path file(ResourceLocation id) {
        return generated.resolve(id.m_135827_()).resolve("structures").resolve(id.m_135815_() + ".nbt");
    }
}
