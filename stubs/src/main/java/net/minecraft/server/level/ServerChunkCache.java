// Stand-in for Minecraft's ServerChunkCache (not the real class): only the members this mod calls.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;
import java.util.concurrent.CompletableFuture;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache extends ChunkSource {
    public final ChunkMap f_8325_;
    private final ChunkGenerator generator = new ChunkGenerator(new BiomeSource(), biome -> null);
    private final RandomState randomState = new RandomState();

    public ServerChunkCache(ServerLevel level) {
        super(level);
        this.f_8325_ = new ChunkMap(level);
    }

    public ChunkGenerator m_8481_() {
        return generator;
    }

    public RandomState m_214994_() {
        return randomState;
    }

    /**
     * A no-op in this stub; the game adds a ticket that keeps chunks around the position loaded.
     */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
    }

    /**
     * This stub completes at once with null, where the game gives an Either holding the chunk or a
     * failure.
     */
    public CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> m_8431_(int chunkX, int chunkZ,
            ChunkStatus status, boolean load) {
        return CompletableFuture.completedFuture(null);
    }
}
