// Part of the stand-in host (not a real library): plays the Forge loader's part for the chaotic_spells mod.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;
import io.redspace.ironsspellbooks.IronsSpellbooks;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLDedicatedServerSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.NewRegistryEvent;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.registries.RegistryManager;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;

/**
 * Loads the mod the way FML does: mixin config and plugin, construction of the {@code @Mod} class,
 * the {@code @Mod.EventBusSubscriber} classes of this mod id, registries, attributes, configs, setup.
 */
public final class Loader {
    public static final String MOD_ID = "chaotic_spells";
    public static final String MOD_CLASS = "com.example.chaotic_world_content.ExampleMod";
    public static final String MOD_PACKAGE = "com/example/";
    /** Vanilla registries in the order Minecraft registers them; the rest follow, sorted. */
    private static final List<String> VANILLA_ORDER = List.of("game_event", "sound_event", "fluid", "mob_effect",
            "block", "enchantment", "entity_type", "item", "potion", "particle_type", "block_entity_type",
            "painting_variant", "custom_stat", "chunk_status", "rule_test", "pos_rule_test", "menu", "recipe_type",
            "recipe_serializer", "attribute", "stat_type", "villager_type", "villager_profession",
            "point_of_interest_type", "memory_module_type", "sensor_type", "schedule", "activity",
            "loot_condition_type", "loot_function_type", "worldgen/feature", "worldgen/structure_piece",
            "worldgen/structure_type", "worldgen/placement_modifier_type", "worldgen/chunk_generator",
            "worldgen/biome_source", "creative_mode_tab");

    /** Each other mod's stand-in package root, with that mod's id. */
    private static final Map<String, String> STAND_IN_MODS = Map.ofEntries(Map.entry("io/redspace/ironsspellbooks/", "irons_spellbooks"),
            Map.entry("top/theillusivec4/curios/", "curios"), Map.entry("software/bernie/geckolib/", "geckolib"),
            Map.entry("dev/kosmx/playerAnim/", "playeranimator"), Map.entry("net/mcreator/roaring/", "roaring"),
            Map.entry("com/eeeab/eeeabsmobs/", "eeeabsmobs"), Map.entry("net/byAqua3/avaritia/", "avaritia"),
            Map.entry("nonamecrackers2/witherstormmod/", "witherstormmod"), Map.entry("de/teamlapen/vampirism/", "vampirism"),
            Map.entry("com/gametechbc/traveloptics/", "traveloptics"), Map.entry("com/github/L_Ender/cataclysm/", "cataclysm"));

    public final Dist dist = FMLEnvironment.dist;
    public ModContainer container;
    public IEventBus modBus;
    public Object modInstance;
    public final List<String> mixinDecisions = new ArrayList<>();
    public final List<String> subscribers = new ArrayList<>();
    public final Map<EntityType<? extends LivingEntity>, Object> attributes = new LinkedHashMap<>();
    public EntityAttributeModificationEvent attributeAdditions;
    public EntityRenderersEvent.RegisterLayerDefinitions layerDefinitions;
    public EntityRenderersEvent.RegisterRenderers renderers;
    public RegisterParticleProvidersEvent particleProviders;
    public EntityRenderersEvent.AddLayers playerSkins;
    public ModelEvent.RegisterAdditional additionalModels;

    public static Loader load() {
        Loader loader = new Loader();
        loader.run();
        return loader;
    }

    private void run() {
        container = ModList.get().getModContainerById(MOD_ID)
                .orElseThrow(() -> new IllegalStateException(MOD_ID + " is not in the loaded mod list"));
        modBus = container.getEventBus();
        HostLog.log("loader", "dist " + dist + ", mods " + ModList.get().getModIds());
        decideMixins();
        // Minecraft's bootstrap: its own blocks are in the block registry before any mod loads.
        Objects.requireNonNull(Blocks.f_50016_);
        Objects.requireNonNull(MobEffects.f_19597_);
        Objects.requireNonNull(Attributes.f_22276_);
        constructOtherMods();
        // CONSTRUCT
        ModLoadingContext.get().setActiveContainer(container);
        try {
            modInstance = Class.forName(MOD_CLASS).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Constructing " + MOD_CLASS + " failed", e.getCause() == null ? e : e.getCause());
        }
        joinSubscribers();
        // CREATE_REGISTRIES, LOAD_REGISTRIES
        postAll(new NewRegistryEvent());
        registerVanilla();
        for (ForgeRegistry<?> registry : orderedRegistries()) {
            for (ModContainer mod : containers()) {
                mod.getEventBus().post(new RegisterEvent(registry));
            }
        }
        EntityAttributeCreationEvent creation = new EntityAttributeCreationEvent();
        postAll(creation);
        attributes.putAll(creation.getAttributes());
        creation.getAttributes().forEach(DefaultAttributes::put);
        attributeAdditions = new EntityAttributeModificationEvent(livingTypes(creation));
        postAll(attributeAdditions);
        attributeAdditions.getAdditions().forEach((type, added) -> added.forEach((attribute, value) ->
                DefaultAttributes.add(type, attribute, value == null ? attribute.defaultValue() : value)));
        // CONFIG_LOAD: client configs first, then common.
        for (ModConfig config : distConfigs()) {
            config.load();
            modBus.post(new ModConfigEvent.Loading(config));
            HostLog.log("config", config.getFullPath().toString());
        }
        // COMMON_SETUP, SIDED_SETUP
        postSetup(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            postSetup(new FMLClientSetupEvent());
            layerDefinitions = new EntityRenderersEvent.RegisterLayerDefinitions();
            postAll(layerDefinitions);
            renderers = new EntityRenderersEvent.RegisterRenderers();
            postAll(renderers);
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(new EntityRenderDispatcher(),
                    new EntityModelSet(layerDefinitions.getLayerDefinitions().keySet()));
            playerSkins = new EntityRenderersEvent.AddLayers(Map.of("default", new PlayerRenderer(context, false),
                    "slim", new PlayerRenderer(context, true)));
            postAll(playerSkins);
            additionalModels = new ModelEvent.RegisterAdditional();
            postAll(additionalModels);
            loadPlayerAnimations();
            particleProviders = new RegisterParticleProvidersEvent();
            postAll(particleProviders);
        } else {
            postSetup(new FMLDedicatedServerSetupEvent());
        }
        ModLoadingContext.get().setActiveContainer(null);
    }

    /** The mod's configs this dist loads: client configs first (on the client dist only), then common. */
    private List<ModConfig> distConfigs() {
        List<ModConfig> configs = new ArrayList<>(container.getConfigs());
        configs.removeIf(c -> c.getType() == ModConfig.Type.CLIENT && dist != Dist.CLIENT);
        configs.sort(Comparator.comparing(c -> c.getType() == ModConfig.Type.CLIENT ? 0 : 1));
        return configs;
    }

    /** Forge's config file watcher: each config is read again from its file and Reloading is posted. */
    public void reloadConfigs() {
        // Every config of this dist is read again on each call, whereas Forge's file watcher
        // reloads only the config whose file changed on disk.
        for (ModConfig config : distConfigs()) {
            config.load();
            modBus.post(new ModConfigEvent.Reloading(config));
            HostLog.log("config", "reloaded " + config.getFullPath());
        }
    }

    /**
     * Vanilla's own entries that the mod or the start names (its entity types with the creeper and the ender dragon, the player's attack
     * damage and walking speed, flint and steel, the creeper's igniter, an iron sword and axe, bone meal), and other mods' items named only by id.
     */
    private static void registerVanilla() {
        for (EntityType<?> type : List.of(EntityType.f_20492_, EntityType.f_20460_, EntityType.f_147036_,
                EntityType.Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie"),
                EntityType.Builder.<Creeper>m_20704_(Creeper::new, MobCategory.MONSTER).m_20699_(0.6F, 1.7F).m_20712_("creeper"))) {
            ForgeRegistries.ENTITY_TYPES.register(EntityType.m_20613_(type), type);
        }
        EntityType<EnderDragon> dragon = EntityType.Builder.<EnderDragon>m_20704_(EnderDragon::new, MobCategory.MONSTER).m_20719_()
                .m_20699_(16.0F, 8.0F).m_20712_("ender_dragon");
        ForgeRegistries.ENTITY_TYPES.register(EntityType.m_20613_(dragon), dragon);
        DefaultAttributes.put(dragon, Mob.m_21552_().m_22268_(Attributes.f_22276_, 200.0D).m_22265_());
        // A player's bare hand hits for 1; a player walks at 0.1.
        DefaultAttributes.add(Player.TYPE, Attributes.f_22281_, 1.0D);
        DefaultAttributes.add(Player.TYPE, Attributes.f_22279_, 0.1D);
        // Flint and steel is a plain Item with 64 uses here, not vanilla's FlintAndSteelItem, so
        // none of that item's fire-lighting use comes with it.
        Item flintAndSteel = new Item(new Item.Properties().m_41503_(64));
        ForgeRegistries.ITEMS.register(new ResourceLocation("flint_and_steel"), flintAndSteel);
        Creeper.IGNITERS.add(flintAndSteel);
        ForgeRegistries.ITEMS.register(new ResourceLocation("iron_sword"), new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
        ForgeRegistries.ITEMS.register(new ResourceLocation("iron_axe"), new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
        ForgeRegistries.ITEMS.register(new ResourceLocation("bone_meal"), new BoneMealItem(new Item.Properties()));
        // Items of a loaded mod whose classes the code never names, only their ids: plain items.
        for (String id : List.of("irons_restrictions:fragment", "irons_restrictions:unfinished_manuscript", "irons_restrictions:unstable_manuscript",
                "irons_restrictions:shadow_crystal_manuscript", "lethality:hf_meowrasama", "lethality:hf_meowrasama_unsheathed", "lethality:starlight")) {
            ResourceLocation key = new ResourceLocation(id);
            if (ModList.get().isLoaded(key.m_135827_())) {
                ForgeRegistries.ITEMS.register(key, new Item(new Item.Properties()));
            }
        }
    }

    /** The types that get default attributes: the player, vanilla's living types and every type given a set. */
    @SuppressWarnings("unchecked")
    private static List<EntityType<? extends LivingEntity>> livingTypes(EntityAttributeCreationEvent creation) {
        List<EntityType<? extends LivingEntity>> types = new ArrayList<>();
        types.add(Player.TYPE);
        types.add(EntityType.f_20492_);
        types.add(EntityType.f_20460_);
        creation.getAttributes().keySet().stream().filter(t -> !types.contains(t)).forEach(types::add);
        return types;
    }

    private static List<ModContainer> containers() {
        List<ModContainer> mods = new ArrayList<>();
        ModList.get().getModIds().forEach(id -> ModList.get().getModContainerById(id).ifPresent(mods::add));
        return mods;
    }

    /**
     * The other mods' part of construction: the stand-in classes that hold DeferredRegisters are
     * initialised, and the registers of loaded mods are attached to their own mod's bus.
     */
    private void constructOtherMods() {
        for (String name : classNames(root(), "")) {
            if (name.startsWith(MOD_PACKAGE.replace('/', '.')) || name.startsWith("standin.") || !holdsDeferredRegister(name)) {
                continue;
            }
            try {
                Class.forName(name, true, Loader.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                HostLog.log("loader", "cannot initialise " + name + ": " + e);
            }
        }
        ModList.get().getModContainerById(IronsSpellbooks.MODID)
                .ifPresent(mod -> IronsSpellbooks.register(mod.getEventBus()));
        for (DeferredRegister<?> register : DeferredRegister.getAll()) {
            if (!register.isRegisteredToBus() && !MOD_ID.equals(register.getModid())) {
                ModList.get().getModContainerById(register.getModid())
                        .ifPresent(mod -> register.register(mod.getEventBus()));
            }
        }
    }

    private static boolean holdsDeferredRegister(String className) {
        try (InputStream in = Loader.class.getClassLoader().getResourceAsStream(className.replace('.', '/') + ".class")) {
            if (in == null) {
                return false;
            }
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            return node.fields.stream().anyMatch(f -> (f.access & Opcodes.ACC_STATIC) != 0
                    && f.desc.equals("Lnet/minecraftforge/registries/DeferredRegister;"));
        } catch (IOException e) {
            return false;
        }
    }

    /** playerAnimator's part: each animation json of the mod is registered under its file name. */
    private static void loadPlayerAnimations() {
        Path folder = root().resolve("assets/" + MOD_ID + "/player_animation");
        if (!Files.isDirectory(folder)) {
            return;
        }
        try (Stream<Path> files = Files.list(folder)) {
            files.filter(f -> f.toString().endsWith(".json")).forEach(f -> {
                String name = f.getFileName().toString().replace(".json", "");
                // Each animation gets three empty state collections, and the json file's content
                // is never read, unlike playerAnimator, which parses the keyframes from each file.
                PlayerAnimationRegistry.register(new ResourceLocation(MOD_ID, name), new KeyframeAnimation(
                        new KeyframeAnimation.StateCollection(true), new KeyframeAnimation.StateCollection(true),
                        new KeyframeAnimation.StateCollection(true)));
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Lifecycle events go to every loaded mod's bus, as FML's dispatch does. */
    private static void postAll(Event event) {
        for (ModContainer mod : containers()) {
            mod.getEventBus().post(event);
        }
    }

    private void postSetup(ParallelDispatchEvent event) {
        // Each mod's listeners run one after another on the calling thread, unlike FML, which
        // dispatches these setup events to the mods in parallel; the enqueued work then runs
        // afterwards.
        postAll(event);
        event.runEnqueuedWork();
    }

    private static List<ForgeRegistry<?>> orderedRegistries() {
        List<ForgeRegistry<?>> registries = new ArrayList<>(RegistryManager.ACTIVE.getRegistries());
        registries.sort(Comparator.comparing((ForgeRegistry<?> r) -> {
            String name = r.getRegistryName().toString();
            int vanilla = name.startsWith("minecraft:") ? VANILLA_ORDER.indexOf(name.substring(10)) : -1;
            return vanilla >= 0 ? vanilla : name.startsWith("minecraft:") ? VANILLA_ORDER.size() - 1 : VANILLA_ORDER.size();
        }).thenComparing(r -> r.getRegistryName().toString()));
        return registries;
    }

    /** Joins each {@code @Mod.EventBusSubscriber} class of this mod id to its bus, as FML does. */
    private void joinSubscribers() {
        for (String name : modClassNames()) {
            Class<?> type;
            try {
                type = Class.forName(name, false, Loader.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !MOD_ID.equals(sub.modid()) || !Arrays.asList(sub.value()).contains(dist)) {
                continue;
            }
            IEventBus bus = sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS;
            bus.register(type);
            subscribers.add(type.getName() + " (" + sub.bus() + ")");
        }
    }

    private static List<String> modClassNames() {
        return classNames(root(), MOD_PACKAGE);
    }

    /** The folder the mod's classes were loaded from. */
    private static Path root() {
        URL location = Loader.class.getClassLoader().getResource(MOD_CLASS.replace('.', '/') + ".class");
        if (location == null) {
            throw new IllegalStateException(MOD_CLASS + " is not on the class path");
        }
        try {
            Path root = Path.of(location.toURI());
            for (int i = 0; i < MOD_CLASS.split("\\.").length; i++) {
                root = root.getParent();
            }
            return root;
        } catch (URISyntaxException | IllegalArgumentException | java.nio.file.FileSystemNotFoundException e) {
            throw new IllegalStateException("Cannot list the classes at " + location, e);
        }
    }

    private static List<String> classNames(Path root, String prefix) {
        try (Stream<Path> walk = Files.walk(root.resolve(prefix))) {
            return walk.filter(p -> p.toString().endsWith(".class"))
                    .map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .map(p -> p.substring(0, p.length() - 6).replace('/', '.'))
                    .sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Mixin's part: reads the mixin config, asks its plugin about each listed mixin and keeps the answers. */
    private void decideMixins() {
        String configName = System.getProperty("standin.mixinConfig", MOD_ID + ".mixins.json");
        InputStream in = Loader.class.getClassLoader().getResourceAsStream(configName);
        if (in == null) {
            HostLog.log("mixin", "no mixin config " + configName);
            return;
        }
        JsonObject config;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String pkg = config.get("package").getAsString();
        IMixinConfigPlugin plugin = null;
        if (config.has("plugin")) {
            try {
                plugin = (IMixinConfigPlugin) Class.forName(config.get("plugin").getAsString(), true, new ModSetClassLoader())
                        .getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin plugin failed", e);
            }
            // Of the plugin's methods only onLoad, getMixins and shouldApplyMixin are ever called,
            // while Mixin itself also calls others on a config plugin, such as acceptTargets,
            // preApply and postApply.
            plugin.onLoad(pkg);
        }
        List<String> mixins = new ArrayList<>(names(config.getAsJsonArray("mixins")));
        if (dist == Dist.CLIENT) {
            mixins.addAll(names(config.getAsJsonArray("client")));
        }
        if (plugin != null && plugin.getMixins() != null) {
            mixins.addAll(plugin.getMixins());
        }
        for (String mixin : mixins) {
            String fullName = pkg + "." + mixin;
            for (String target : targets(fullName)) {
                // Only the plugin's answer is recorded and logged, and no target class is changed,
                // unlike Mixin, which applies every accepted mixin to its target class.
                boolean apply = plugin == null || plugin.shouldApplyMixin(target, fullName);
                String line = (apply ? "apply " : "skip  ") + mixin + " -> " + target;
                mixinDecisions.add(line);
                HostLog.log("mixin", line);
            }
        }
    }

    /**
     * The class view the mixin plugin gets, as the game's class loader would give it: the mod's own
     * classes are defined here, so their class checks go through this loader, and the stand-in
     * packages of mods left out of the loaded mod list are absent.
     */
    private static final class ModSetClassLoader extends ClassLoader {
        private final List<String> absent = STAND_IN_MODS.entrySet().stream()
                .filter(e -> !ModList.get().isLoaded(e.getValue())).map(Map.Entry::getKey).sorted().toList();

        ModSetClassLoader() {
            super(Loader.class.getClassLoader());
            HostLog.log("mixin", "absent to the plugin: " + absent);
        }

        private boolean absent(String path) {
            return absent.stream().anyMatch(path::startsWith);
        }

        @Override
        public URL getResource(String name) {
            return absent(name) ? null : super.getResource(name);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            String path = name.replace('.', '/');
            if (absent(path)) {
                throw new ClassNotFoundException(name);
            }
            if (!path.startsWith(MOD_PACKAGE)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> type = findLoadedClass(name);
                if (type == null) {
                    try (InputStream in = getParent().getResourceAsStream(path + ".class")) {
                        if (in == null) {
                            throw new ClassNotFoundException(name);
                        }
                        byte[] bytes = in.readAllBytes();
                        type = defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
                return type;
            }
        }
    }

    private static List<String> names(JsonArray array) {
        List<String> names = new ArrayList<>();
        if (array != null) {
            array.forEach(e -> names.add(e.getAsString()));
        }
        return names;
    }

    /** The target classes named by a mixin's {@code @Mixin} annotation, read from its class file. */
    @SuppressWarnings("unchecked")
    private static List<String> targets(String mixinClass) {
        List<String> targets = new ArrayList<>();
        try (InputStream in = Loader.class.getClassLoader().getResourceAsStream(mixinClass.replace('.', '/') + ".class")) {
            if (in == null) {
                return List.of("<missing class " + mixinClass + ">");
            }
            ClassNode node = new ClassNode();
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            List<AnnotationNode> annotations = new ArrayList<>();
            if (node.invisibleAnnotations != null) {
                annotations.addAll(node.invisibleAnnotations);
            }
            if (node.visibleAnnotations != null) {
                annotations.addAll(node.visibleAnnotations);
            }
            for (AnnotationNode annotation : annotations) {
                if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || annotation.values == null) {
                    continue;
                }
                for (int i = 0; i < annotation.values.size(); i += 2) {
                    Object value = annotation.values.get(i + 1);
                    if (annotation.values.get(i).equals("value")) {
                        ((List<Type>) value).forEach(t -> targets.add(t.getClassName()));
                    } else if (annotation.values.get(i).equals("targets")) {
                        ((List<String>) value).forEach(t -> targets.add(t.replace('/', '.')));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return targets;
    }

    /** Posts an event on the mod bus (for the host's later events, such as pack finders). */
    public boolean postModEvent(Event event) {
        return modBus.post(event);
    }
}
