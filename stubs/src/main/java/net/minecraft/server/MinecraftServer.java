// Stand-in for Minecraft's MinecraftServer (not the real class): only the members this mod calls.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.fml.loading.FMLPaths;
import standin.ServerData;

public class MinecraftServer implements Executor {
    private final RegistryAccess registryAccess;
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ServerData data = new ServerData(worldFolder());
    private final StructureTemplateManager structureManager = new StructureTemplateManager(data, worldFolder().resolve("generated"));
    private int tickCount;

    public MinecraftServer(RegistryAccess registryAccess, long seed) {
        this.registryAccess = registryAccess;
        this.seed = seed;
        m_129880_(Level.f_46428_);
    }

    /**
     * The game gives null for a dimension it has no level for; this stub creates the level on
     * first ask.
     */
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.computeIfAbsent(key, k -> new ServerLevel(this, k, registryAccess, seed));
    }

    public ServerLevel m_129783_() {
        return m_129880_(Level.f_46428_);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public ResourceManager m_177941_() {
        return data;
    }

    /** The host's view: the server's data (packs, tags, loot). */
    public ServerData data() {
        return data;
    }

    /** The host's view: the structure template manager all levels share. */
    public StructureTemplateManager structureManager() {
        return structureManager;
    }

    /** The host's view: the world's folder, DIR/world as a dedicated server names it. */
    public Path worldFolder() {
        return FMLPaths.GAMEDIR.get().resolve("world");
    }

    public int m_129921_() {
        return tickCount;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        tickCount++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
