// Stand-in for Minecraft's Structure (not the real class): only the members this mod calls.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class Structure {
    private final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) {
        // Unlike Minecraft, whose codec decodes the settings from the data, this one reads nothing
        // and hands the factory new empty settings.
        return Codec.unit(() -> factory.apply(new StructureSettings()));
    }

    /** The shared structure settings field of a record codec; the stand-in reads no settings. */
    protected static <S extends Structure> RecordCodecBuilder<S, StructureSettings> m_226567_(RecordCodecBuilder.Instance<S> instance) {
        return new MapCodec<StructureSettings>(object -> DataResult.success(new StructureSettings())).forGetter(structure -> ((Structure) structure).settings);
    }

    protected Optional<GenerationStub> m_214086_(GenerationContext context) {
        return Optional.empty();
    }

    public StructureType<?> m_213658_() {
        // Gives null here, whereas Minecraft's method is abstract.
        return null;
    }

    public static class StructureSettings {
    }

    public record GenerationContext(StructureTemplateManager f_226625_, long f_226627_, ChunkPos f_226628_) {
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
    }
}
