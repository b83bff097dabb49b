// Part of the stand-in host (not a real library): the server's data as the game's data reload reads it: the built-in and the
// mods' data folders below the enabled packs, the block and item tags, Forge's global loot modifiers and the loot tables.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

public final class ServerData implements ResourceManager {
    private final Path worldFolder;
    /**
     * Data folders, lowest first: the game's built-in data and the loaded stand-in mods' own (standin/mods/<mod id>/data),
     * the mod's own, then each enabled pack's (a pack at the top above the rest).
     */
    private final List<Path> roots = new ArrayList<>();
    private final List<IGlobalLootModifier> lootModifiers = new ArrayList<>();
    private final Map<ResourceLocation, Optional<LootTable>> lootTables = new HashMap<>();

    public ServerData(Path worldFolder) {
        this.worldFolder = worldFolder;
        for (String mod : ModList.get().getModIds()) {
            URL data = ServerData.class.getClassLoader().getResource("standin/mods/" + mod + "/data");
            if (data != null) {
                try {
                    roots.add(Path.of(data.toURI()));
                } catch (URISyntaxException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        roots.add(ModList.get().getModFileById(Loader.MOD_ID).getFile().findResource("data"));
    }

    /** The game's folder source: each folder in the world's datapacks folder offered as a pack. */
    public void worldPacks(Consumer<Pack> consumer) {
        Path folder = worldFolder.resolve("datapacks");
        if (!Files.isDirectory(folder)) {
            return;
        }
        try (Stream<Path> packs = Files.list(folder)) {
            packs.filter(Files::isDirectory).sorted().forEach(root -> {
                String name = root.getFileName().toString();
                Pack pack = Pack.m_245429_("file/" + name, Component.m_237113_(name), false,
                        id -> new PathPackResources(id, root, false), PackType.SERVER_DATA, Pack.Position.TOP, PackSource.WORLD);
                if (pack != null) {
                    consumer.accept(pack);
                }
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Enables a pack: its data folder joins the others at its position. */
    public void addPack(Pack pack) {
        if (pack.open() instanceof PathPackResources resources) {
            Path data = resources.root().resolve("data");
            if (pack.position() == Pack.Position.TOP) {
                roots.add(data);
            } else {
                roots.add(0, data);
            }
        }
    }

    /** Reads what the data reload reads: the block and item tags and the global loot modifiers; loot tables are read again when next rolled. */
    public void reload() {
        loadTags("blocks", Registries.f_256747_, ForgeRegistries.BLOCKS);
        loadTags("items", Registries.f_256913_, ForgeRegistries.ITEMS);
        loadLootModifiers();
        lootTables.clear();
    }

    /** A resource of the highest data folder that has it. */
    @Override
    public Optional<Resource> m_213713_(ResourceLocation id) {
        for (int i = roots.size() - 1; i >= 0; i--) {
            Path file = roots.get(i).resolve(id.m_135827_()).resolve(id.m_135815_());
            if (Files.isRegularFile(file)) {
                return Optional.of(new Resource(file.toString(), () -> Files.newInputStream(file)));
            }
        }
        return Optional.empty();
    }

    public List<IGlobalLootModifier> lootModifiers() {
        return lootModifiers;
    }

    /** The table of that id, read from the data and passed through Forge's load event once; empty when the data has none. */
    public Optional<LootTable> lootTable(ResourceLocation id) {
        return lootTables.computeIfAbsent(id, key -> m_213713_(new ResourceLocation(key.m_135827_(), "loot_tables/" + key.m_135815_() + ".json"))
                .map(resource -> {
                    LootTable table;
                    try {
                        table = LootTable.fromJson(read(resource).getAsJsonObject());
                    } catch (RuntimeException e) {
                        // As the game's loot reload does, a table that cannot be read is left empty.
                        HostLog.log("error", "loot table " + key + " could not be read: " + e.getMessage());
                        return new LootTable();
                    }
                    LootTableLoadEvent event = new LootTableLoadEvent(key, table);
                    return MinecraftForge.EVENT_BUS.post(event) ? new LootTable() : event.getTable();
                }));
    }

    /** The table rolled and passed through the global loot modifiers, as the game's loot context does. */
    public ObjectArrayList<ItemStack> roll(ResourceLocation id, LootContext context) {
        return ForgeHooks.modifyLoot(lootTable(id).map(table -> table.getRandomItems(context)).orElseGet(ObjectArrayList::new), context);
    }

    /** Each tag of tags/<folder> of every data folder, lowest first ("replace" drops what lower folders gave), into the tag keys. */
    private <T> void loadTags(String folder, ResourceKey<? extends Registry<T>> registryKey, IForgeRegistry<T> registry) {
        Map<ResourceLocation, List<String>> tags = new LinkedHashMap<>();
        for (Path root : roots) {
            for (Path namespace : list(root)) {
                Path tagFolder = namespace.resolve("tags").resolve(folder);
                if (!Files.isDirectory(tagFolder)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(tagFolder)) {
                    files.filter(file -> file.toString().endsWith(".json")).forEach(file -> {
                        String path = tagFolder.relativize(file).toString().replace('\\', '/').replaceFirst("\\.json$", "");
                        JsonObject json = read(new Resource(file.toString(), () -> Files.newInputStream(file))).getAsJsonObject();
                        List<String> values = tags.computeIfAbsent(new ResourceLocation(namespace.getFileName().toString().replace("/", ""), path), k -> new ArrayList<>());
                        if (json.has("replace") && json.get("replace").getAsBoolean()) {
                            values.clear();
                        }
                        for (JsonElement value : json.getAsJsonArray("values")) {
                            values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                        }
                    });
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        for (ResourceLocation tag : tags.keySet()) {
            TagKey<T> key = TagKey.m_203882_(registryKey, tag);
            members(tag, tags, registry, new HashSet<>()).forEach(key::add);
        }
    }

    /** A tag's members: ids the registry holds, and the members of the tags it names with '#'. */
    private static <T> Set<T> members(ResourceLocation tag, Map<ResourceLocation, List<String>> tags, IForgeRegistry<T> registry,
            Set<ResourceLocation> seen) {
        Set<T> members = new HashSet<>();
        if (!seen.add(tag)) {
            return members;
        }
        for (String value : tags.getOrDefault(tag, List.of())) {
            if (value.startsWith("#")) {
                members.addAll(members(new ResourceLocation(value.substring(1)), tags, registry, seen));
            } else if (registry.containsKey(new ResourceLocation(value))) {
                members.add(registry.getValue(new ResourceLocation(value)));
            }
        }
        return members;
    }

    /**
     * Whether the level's dimension type has sky light, as the game reads its level stem (dimension/<path>.json names the
     * type) and the type (dimension_type/<path>.json); a level with no stem in the data has the overworld's type, which has.
     */
    public boolean hasSkyLight(ResourceKey<?> dimension) {
        ResourceLocation id = dimension.m_135782_();
        Optional<Resource> stem = m_213713_(new ResourceLocation(id.m_135827_(), "dimension/" + id.m_135815_() + ".json"));
        if (stem.isEmpty()) {
            return true;
        }
        ResourceLocation type = new ResourceLocation(read(stem.get()).getAsJsonObject().get("type").getAsString());
        return m_213713_(new ResourceLocation(type.m_135827_(), "dimension_type/" + type.m_135815_() + ".json"))
                .map(resource -> read(resource).getAsJsonObject().get("has_skylight").getAsBoolean()).orElse(true);
    }

    /** Forge's loot modifier manager: the names listed by every forge:loot_modifiers/global_loot_modifiers, each decoded by its type's codec. */
    private void loadLootModifiers() {
        lootModifiers.clear();
        List<ResourceLocation> names = new ArrayList<>();
        for (Path root : roots) {
            Path file = root.resolve("forge/loot_modifiers/global_loot_modifiers.json");
            if (!Files.isRegularFile(file)) {
                continue;
            }
            JsonObject json = read(new Resource(file.toString(), () -> Files.newInputStream(file))).getAsJsonObject();
            if (json.has("replace") && json.get("replace").getAsBoolean()) {
                names.clear();
            }
            for (JsonElement entry : json.getAsJsonArray("entries")) {
                ResourceLocation name = new ResourceLocation(entry.getAsString());
                names.remove(name);
                names.add(name);
            }
        }
        for (ResourceLocation name : names) {
            Optional<Resource> resource = m_213713_(new ResourceLocation(name.m_135827_(), "loot_modifiers/" + name.m_135815_() + ".json"));
            if (resource.isEmpty()) {
                HostLog.log("error", "missing loot modifier " + name);
                continue;
            }
            JsonObject json = read(resource.get()).getAsJsonObject();
            Codec<? extends IGlobalLootModifier> codec = RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                    .getValue(new ResourceLocation(json.get("type").getAsString()));
            if (codec == null) {
                HostLog.log("error", "loot modifier " + name + " has an unknown type " + json.get("type"));
                continue;
            }
            codec.parse(json).result().ifPresentOrElse(lootModifiers::add,
                    () -> HostLog.log("error", "loot modifier " + name + " could not be read"));
        }
    }

    private static List<Path> list(Path folder) {
        if (!Files.isDirectory(folder)) {
            return List.of();
        }
        try (Stream<Path> entries = Files.list(folder)) {
            return entries.filter(Files::isDirectory).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonElement read(Resource resource) {
        try (Reader in = new InputStreamReader(resource.m_215507_(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
