// Part of the stand-in host (not a real library): the start. Loads the mod, opens a server with one player, reads commands.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import de.teamlapen.vampirism.entity.player.vampire.VampirePlayer;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.item.SpellBook;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.server.ServerLifecycleHooks;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.common.CurioProvider;
import top.theillusivec4.curios.common.CuriosInventory;

/**
 * Run with {@code -Dstandin.dist=CLIENT|DEDICATED_SERVER}, {@code -Dstandin.gameDir=DIR} and
 * {@code -Dstandin.mods=id,id,...}; then type commands, one a line: {@code /summon <entity> [x y z]},
 * {@code /give <item> [count]}, {@code /cast <spell> [level]}, {@code /spellbook <spell>}, {@code /use}, {@code /equip <slot> [item]},
 * {@code /imbue <spell> [level]}, {@code /attack}, {@code /interact}, {@code /damage [target] <amount> [type] [by <entity> [from <cause>]]},
 * {@code /effect give <target> <effect> [seconds] [amplifier]}, {@code /attribute <target> <attribute> get},
 * {@code /tick [n]}, {@code /setblock x y z <block>}, {@code /useon x y z [face]},
 * {@code /break x y z}, {@code /loot <table>}, {@code /gamemode <survival|creative|spectator>}, {@code /respawn}, {@code /join <name>},
 * {@code /kick <name>}, {@code /execute as <name> run <command>}, on the client dist {@code /key <name> [ticks]},
 * {@code /click <text> [fraction]} and {@code /esc}, or any command the mod registers.
 */
public final class Host {
    public final Loader loader;
    public final MinecraftServer server;
    public final ServerLevel level;
    /** The console's player; after a respawn the new player object the game made. */
    public ServerPlayer player;
    public final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    public final List<String> packs = new ArrayList<>();
    private final ClientHost client;

    private Host(Loader loader) {
        this.loader = loader;
        this.server = new MinecraftServer(new RegistryAccess(), 0L);
        ServerLifecycleHooks.setCurrentServer(server);
        this.level = server.m_129783_();
        AddPackFindersEvent packFinders = new AddPackFindersEvent(PackType.SERVER_DATA);
        loader.postModEvent(packFinders);
        // The packs the mod offers and the world's datapacks folder are enabled, then the server's data is read.
        List<Consumer<Consumer<Pack>>> sources = new ArrayList<>(packFinders.getSources());
        sources.add(server.data()::worldPacks);
        sources.forEach(source -> source.accept(pack -> {
            packs.add(String.valueOf(pack));
            server.data().addPack(pack);
        }));
        server.data().reload();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        this.player = new ServerPlayer(server, level, profile("Player"));
        SimpleChannel.setServerSidePlayer(() -> player);
        if (loader.dist == Dist.CLIENT) {
            Minecraft minecraft = Minecraft.m_91087_();
            minecraft.f_91073_ = new ClientLevel(Level.f_46428_, new RegistryAccess(), level.hasSkyLight());
            minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, player.m_36316_());
            // The client's player is the server's under the same id, where the login puts it.
            minecraft.f_91074_.setId(player.m_19879_());
            minecraft.f_91074_.m_146884_(player.m_20182_());
            minecraft.f_91073_.m_7967_(minecraft.f_91074_);
        }
        this.client = new ClientHost(this, loader.dist == Dist.CLIENT ? Minecraft.m_91087_() : null);
        level.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** A player's profile, with the id the game gives a name offline. */
    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name);
    }

    /** Loads the mod, starts the server and lets the player join. */
    public static Host start() {
        Host host = new Host(Loader.load());
        host.printSummary();
        return host;
    }

    public static void main(String[] args) throws IOException {
        Host host = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                host.command(line.trim());
            }
        }
        HostLog.log("host", "end of input");
        host.quit();
    }

    /**
     * The game quits: on the client dist the client's player logs out (Forge's logging-out event) and its level
     * unloads; the server logs every player out (Forge's logged-out event; each leaves its level) and unloads each level,
     * whose entities leave it as they unload with their chunks; then the server has stopped (Forge's stopped event).
     */
    public void quit() {
        if (loader.dist == Dist.CLIENT) {
            Minecraft minecraft = Minecraft.m_91087_();
            MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(minecraft.f_91074_));
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(minecraft.f_91073_));
            minecraft.f_91074_ = null;
            minecraft.f_91073_ = null;
        }
        List<ServerPlayer> leaving = players();
        for (ServerPlayer each : leaving) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(each));
            each.setRemoved(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        }
        List<String> unloaded = new ArrayList<>();
        for (ServerLevel world : server.m_129785_()) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(world));
            List<Entity> left = new ArrayList<>();
            world.m_8583_().forEach(left::add);
            left.forEach(entity -> entity.setRemoved(Entity.RemovalReason.UNLOADED_TO_CHUNK));
            unloaded.add(world.m_46472_().m_135782_().toString());
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        HostLog.log("host", "the game quits: " + leaving.size() + " player(s) logged out, levels unloaded " + unloaded);
    }

    private void printSummary() {
        for (ForgeRegistry<?> registry : RegistryManager.ACTIVE.getRegistries()) {
            List<String> own = registry.getKeys().stream().filter(k -> k.m_135827_().equals(Loader.MOD_ID))
                    .map(ResourceLocation::m_135815_).sorted().toList();
            if (!own.isEmpty()) {
                HostLog.log("registry", registry.getRegistryName() + ": " + own.size() + " " + own);
            }
        }
        HostLog.log("handlers", loader.subscribers.size() + " subscriber classes joined " + loader.subscribers);
        HostLog.log("handlers", ((EventBus) MinecraftForge.EVENT_BUS).getListeners().size() + " listeners on the Forge bus, "
                + ((EventBus) loader.modBus).getListeners().size() + " on the mod bus");
        HostLog.log("mixin", loader.mixinDecisions.stream().filter(d -> d.startsWith("apply")).count() + " of "
                + loader.mixinDecisions.size() + " mixin targets apply");
        if (loader.renderers != null) {
            HostLog.log("client", loader.renderers.getEntityRenderers().size() + " entity renderers, "
                    + loader.renderers.getBlockEntityRenderers().size() + " block entity renderers, "
                    + loader.particleProviders.getProviders().size() + " particle providers");
        }
        HostLog.log("packs", packs.toString());
        HostLog.log("commands", dispatcher.getRoot().getChildren().stream().map(n -> "/" + n.getName()).toList().toString());
    }

    /** Runs one console line as the player or operator typed it. */
    public void command(String line) {
        HostLog.log("command", line);
        String[] args = line.replaceFirst("^/", "").split("\\s+");
        if (!player.m_6084_() && List.of("use", "equip", "imbue", "attack", "interact", "spellbook", "useon", "break", "key").contains(args[0])) {
            // A dead player is on the death screen: only commands reach the game until it respawns.
            HostLog.log("error", "Player is dead: /respawn first");
            return;
        }
        try {
            switch (args[0]) {
                case "summon" -> summon(args);
                case "give" -> give(args);
                case "cast" -> cast(args);
                case "spellbook" -> castFromSpellBook(args);
                case "use" -> use();
                case "equip" -> equip(args);
                case "imbue" -> imbue(args);
                case "attack" -> attack();
                case "interact" -> interact();
                case "damage" -> damage(args);
                case "effect" -> effect(args);
                case "attribute" -> attribute(args);
                case "tick" -> tick(args.length > 1 ? Integer.parseInt(args[1]) : 1);
                case "vampirism" -> vampirism(args);
                case "xp" -> xp(args);
                case "creative" -> creative(args);
                case "tooltip" -> tooltip();
                case "reload" -> reload(args);
                case "tp" -> tp(args);
                case "key", "click", "esc" -> clientInput(args[0], args, line.replaceFirst("^/click\\s*", ""));
                case "setblock" -> setBlock(args);
                case "useon" -> useOn(args);
                case "break" -> breakBlock(args);
                case "loot" -> loot(args);
                case "gamemode" -> gameMode(args);
                case "respawn" -> respawn();
                case "join" -> join(args);
                case "kick" -> kick(args);
                case "execute" -> executeAs(args, line);
                default -> dispatcher.execute(line.replaceFirst("^/", ""), source());
            }
            client.afterCommand();
            if (loader.dist == Dist.CLIENT) {
                client.show();
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            HostLog.log("error", "incomplete or malformed command (see the README's command table): " + e.getMessage());
        } catch (CommandSyntaxException | RuntimeException e) {
            HostLog.log("error", e.toString());
        }
    }

    /** The player's keys and screen clicks, on the client dist. */
    private void clientInput(String what, String[] args, String text) {
        if (loader.dist != Dist.CLIENT) {
            HostLog.log("error", "/" + what + " needs the client dist");
        } else if (what.equals("key")) {
            client.key(args);
        } else if (what.equals("click")) {
            client.click(text);
        } else {
            client.escape();
        }
    }

    public CommandSourceStack source() {
        return new CommandSourceStack(server, (ServerLevel) player.m_9236_(), player.m_20182_(), player, 4, player.m_36316_().getName());
    }

    private void summon(String[] args) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(args[1]));
        if (type == null) {
            HostLog.log("error", "unknown entity " + args[1]);
            return;
        }
        Entity entity = type.m_20615_(player.m_9236_());
        if (args[args.length - 1].startsWith("{")) {
            // The entity data given after the place (e.g. {NoAI:1b}), loaded before the entity takes its place.
            entity.load(entityData(args[args.length - 1]));
        }
        if (args.length >= 5) {
            entity.m_6034_(Double.parseDouble(args[2]), Double.parseDouble(args[3]), Double.parseDouble(args[4]));
        } else {
            // Three blocks in front of the player, where a spell aimed ahead finds it.
            Vec3 front = player.m_20182_().m_82549_(player.m_20154_().m_82490_(3.0D));
            entity.m_6034_(front.f_82479_, front.f_82480_, front.f_82481_);
        }
        player.m_9236_().m_7967_(entity);
    }

    /** The game's entity data as /summon takes it, flat: {@code {Key:value,...}} with numbers (a type letter may follow) and true/false. */
    private static CompoundTag entityData(String text) {
        CompoundTag tag = new CompoundTag();
        for (String pair : text.substring(1, text.length() - 1).split(",")) {
            String[] entry = pair.split(":", 2);
            String value = entry[1].trim().replaceFirst("(?i)[bslfd]$", "");
            if (value.matches("true|false")) tag.m_128379_(entry[0].trim(), value.equals("true"));
            else if (value.contains(".")) tag.m_128347_(entry[0].trim(), Double.parseDouble(value));
            else tag.m_128356_(entry[0].trim(), Long.parseLong(value));
        }
        return tag;
    }

    private void give(String[] args) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(args[1]));
        ItemStack stack = new ItemStack(item, args.length > 2 ? Integer.parseInt(args[2]) : 1);
        if (stack.m_41619_()) {
            HostLog.log("error", "unknown item " + args[1]);
            return;
        }
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        HostLog.log("item", "Player now holds " + stack);
    }

    /**
     * {@code /equip <slot> [item]}: puts a new stack of the item ({@code minecraft:air} takes the worn one off), or
     * with no item the held stack (the hand takes what was worn), into armor.head, armor.chest, armor.legs,
     * armor.feet, weapon.offhand or a curio slot (ring, necklace, head, ...).
     */
    private void equip(String[] args) {
        boolean fromHand = args.length < 3;
        boolean off = !fromHand && args[2].equals("minecraft:air");
        ItemStack stack = fromHand ? player.m_21205_() : off ? ItemStack.f_41583_ : new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(args[2])));
        if (!fromHand && !off && stack.m_41619_()) {
            HostLog.log("error", "unknown item " + args[2]);
            return;
        }
        ItemStack old = putOn(player, args[1], stack, fromHand);
        if (old == null) return;
        if (fromHand) player.m_8061_(EquipmentSlot.MAINHAND, old);
    }

    /**
     * Puts the stack into the wearer's slot if the slot takes it (an armor slot the item's canEquip; a curio slot its
     * tag and the item's canEquip; a curio the player takes off by hand its canUnequip), and returns what was there,
     * or null when refused.
     */
    private static ItemStack putOn(Player wearer, String slotName, ItemStack stack, boolean byHand) {
        // The game's slot names, as its /item command has them; any other name is a curio slot.
        EquipmentSlot slot = switch (slotName) {
            case "armor.head" -> EquipmentSlot.HEAD;
            case "armor.chest" -> EquipmentSlot.CHEST;
            case "armor.legs" -> EquipmentSlot.LEGS;
            case "armor.feet" -> EquipmentSlot.FEET;
            case "weapon.offhand" -> EquipmentSlot.OFFHAND;
            default -> null;
        };
        if (slot != null) {
            if (slot != EquipmentSlot.OFFHAND && !stack.m_41619_() && !stack.m_41720_().canEquip(stack, slot, wearer)) {
                HostLog.log("error", stack + " can't be worn in " + slotName);
                return null;
            }
            ItemStack old = wearer.m_6844_(slot);
            wearer.m_8061_(slot, stack);
            HostLog.log("equip", wearer + (stack.m_41619_() ? " takes off " + old : " wears " + stack) + " in " + slotName);
            return old;
        }
        CuriosInventory curios = CuriosApi.getInventory(wearer);
        SlotContext context = new SlotContext(slotName, wearer, 0);
        ICurio curio = CurioProvider.curioOf(stack);
        if (!stack.m_41619_()) {
            if (!CuriosApi.isStackValid(context, stack) || curio != null && !curio.canEquip(context)
                    || stack.m_41720_() instanceof ICurioItem item && !item.canEquip(context, stack)) {
                HostLog.log("error", stack + " can't be worn in " + slotName);
                return null;
            }
            // A slot type that the mod's curios tags name but ISS doesn't give the player comes as a modpack's slot data would.
            curios.ensureSlotType(slotName, 1);
        }
        ICurioStacksHandler handler = curios.getCurios().get(slotName);
        if (handler == null) {
            HostLog.log("error", "no slot " + slotName);
            return null;
        }
        // The first slot of the type that is free (or, taking off, worn); else the last.
        IDynamicStackHandler stacks = handler.getStacks();
        int index = 0;
        while (index < stacks.getSlots() - 1 && stacks.getStackInSlot(index).m_41619_() == stack.m_41619_()) index++;
        ItemStack old = stacks.getStackInSlot(index);
        ICurio worn = CurioProvider.curioOf(old);
        if (byHand && worn != null && !worn.canUnequip(new SlotContext(slotName, wearer, index))) {
            HostLog.log("error", old + " can't be taken off");
            return null;
        }
        stacks.setStackInSlot(index, stack);
        return old;
    }

    private void cast(String[] args) {
        AbstractSpell spell = spell(args[1]);
        if (spell == null) return;
        int spellLevel = args.length > 2 ? Integer.parseInt(args[2]) : 1;
        boolean cast = spell.attemptInitiateCast(player.m_9236_(), spellLevel, player, CastSource.COMMAND);
        HostLog.log("cast", args[1] + " level " + spellLevel + (cast ? " cast" : " refused"));
    }

    /** ISS's spell wheel and cast key: a spell of the worn spell book, at its inscribed level, with its mana cost and cooldown. */
    private void castFromSpellBook(String[] args) {
        AbstractSpell spell = spell(args[1]);
        if (spell == null) return;
        ItemStack book = CuriosApi.getInventory(player).getCurios().get("spellbook").getStacks().getStackInSlot(0);
        ISpellContainer container = ISpellContainer.get(book);
        int spellLevel = container == null ? 0 : container.getActiveSpells().stream().filter(data -> data.getSpell() == spell)
                .mapToInt(data -> data.getLevel()).findFirst().orElse(0);
        if (spellLevel == 0) {
            HostLog.log("error", args[1] + " is not in the worn spell book");
            return;
        }
        boolean cast = spell.attemptInitiateCast(player.m_9236_(), spellLevel, player, CastSource.SPELLBOOK);
        HostLog.log("cast", args[1] + " level " + spellLevel + " from the spell book" + (cast ? " cast" : " refused")
                + ", mana " + MagicData.getPlayerMagicData(player).getMana());
    }

    /** The spell of that id from ISS's registry, or null (told at the console) when there is none. */
    private static AbstractSpell spell(String id) {
        AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation(id));
        if (spell != SpellRegistry.none()) return spell;
        HostLog.log("error", "unknown spell " + id);
        return null;
    }

    /** {@code /imbue <spell> [level]}: puts the spell into the held item's spell container, as ISS's inscription table or arcane anvil does. */
    private void imbue(String[] args) {
        AbstractSpell spell = spell(args[1]);
        if (spell == null) return;
        if (!spell.isEnabled()) {
            // The inscription table offers no disabled spell.
            HostLog.log("error", args[1] + " is disabled");
            return;
        }
        int spellLevel = args.length > 2 ? Integer.parseInt(args[2]) : 1;
        ItemStack held = player.m_21205_();
        // A spell book's slots open at the table as many as the book has.
        if (!ISpellContainer.isSpellContainer(held) && held.m_41720_() instanceof SpellBook book) {
            ISpellContainer.create(book.getMaxSpellSlots(), true, true).save(held);
        }
        ISpellContainer container = ISpellContainer.get(held);
        if (container == null || !container.addSpell(spell, spellLevel, false, held)) {
            HostLog.log("error", held + " has no free spell slot");
            return;
        }
        HostLog.log("imbue", held + " holds " + args[1] + " level " + spellLevel);
    }

    private void use() {
        if (loader.dist == Dist.CLIENT) {
            // A right-click runs on the client first, then on the server.
            Minecraft minecraft = Minecraft.m_91087_();
            useHeld(minecraft.f_91073_, minecraft.f_91074_);
        }
        String held = player.m_21205_().toString();
        InteractionResultHolder<ItemStack> result = useHeld(player.m_9236_(), player);
        HostLog.log("use", held + " -> " + (result == null ? "nothing (in use or cooling down)" : result.getResult()));
    }

    /**
     * The held item's use on one side, as the game runs it: nothing while an item is in use or the item cools down;
     * the hand takes the stack the use gives back. Null when nothing ran.
     */
    private static InteractionResultHolder<ItemStack> useHeld(Level world, Player user) {
        ItemStack held = user.m_21120_(InteractionHand.MAIN_HAND);
        if (user.m_6117_() || user.m_36335_().m_41519_(held.m_41720_())) return null;
        InteractionResultHolder<ItemStack> result = held.m_41720_().m_7203_(world, user, InteractionHand.MAIN_HAND);
        if (result.getObject() != held) user.m_8061_(EquipmentSlot.MAINHAND, result.getObject());
        return result;
    }

    /** The entity the player looks at within reach 3, as the game's crosshair picks it: pickable, and no spectator. */
    private Entity lookedAt() {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(3.0D));
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(player, eye, end, player.m_20191_().m_82369_(end.m_82546_(eye)).m_82400_(1.0D),
                e -> e.m_6087_() && !e.m_5833_(), 0.0D);
        if (hit == null) HostLog.log("error", "no entity in reach");
        return hit == null ? null : hit.m_82443_();
    }

    /** A left-click on the looked-at entity: Forge's attack event, then the game's player attack with the player's attack damage. */
    private void attack() {
        Entity target = lookedAt();
        if (target == null || MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(player, target)) || !target.m_6097_() || target.m_7313_(player)) {
            return;
        }
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        float damage = (float) player.m_21133_(Attributes.f_22281_);
        if (target.m_6469_(player.m_269291_().m_269333_(player), damage)) {
            player.m_21335_(target);
        } else {
            HostLog.log("attack", target + " takes no damage");
        }
    }

    /** A right-click on the looked-at entity, main hand then off hand: Forge's interact event, else the entity's own interaction. */
    private void interact() {
        Entity target = lookedAt();
        for (InteractionHand hand : target == null ? new InteractionHand[0] : InteractionHand.values()) {
            PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, target);
            InteractionResult result = MinecraftForge.EVENT_BUS.post(event) ? event.getCancellationResult() : target.m_6096_(player, hand);
            HostLog.log("interact", target + " with " + hand + " -> " + result);
            if (result.m_19077_()) {
                player.m_21011_(hand, true);
                return;
            }
        }
    }

    /**
     * The game's /damage: [target] amount [damage type] [by entity [from cause]]; the target is the
     * player unless named, the type generic unless named; the entity deals the hit, the cause is
     * credited with it (the entity itself unless named).
     */
    private void damage(String[] args) {
        int i = args[1].matches("[0-9.]+") ? 1 : 2;
        Entity target = i == 1 ? player : entityArgument(args[1]);
        float amount = Float.parseFloat(args[i]);
        String type = args.length > i + 1 && !args[i + 1].equals("by") ? args[++i] : "generic";
        Entity by = args.length > i + 2 && args[i + 1].equals("by") ? entityArgument(args[i + 2]) : null;
        Entity from = args.length > i + 4 && args[i + 3].equals("from") ? entityArgument(args[i + 4]) : by;
        Registry<DamageType> types = level.m_9598_().m_175515_(Registries.f_268580_);
        DamageSource source = new DamageSource(types.m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(type))), by, from);
        if (!target.m_6469_(source, amount)) {
            HostLog.log("damage", target + " takes no damage");
        }
    }

    /** Vanilla's {@code /effect give <target> <effect> [seconds] [amplifier]}: the effect for 30 seconds unless told, at amplifier 0 unless told. */
    private void effect(String[] args) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(args[3]));
        if (!args[1].equals("give") || !(entityArgument(args[2]) instanceof LivingEntity target) || effect == null) {
            HostLog.log("error", effect == null ? "unknown effect " + args[3] : "usage: /effect give <living target> <effect> [seconds] [amplifier]");
            return;
        }
        int seconds = args.length > 4 ? Integer.parseInt(args[4]) : 30;
        int amplifier = args.length > 5 ? Integer.parseInt(args[5]) : 0;
        if (!target.m_7292_(new MobEffectInstance(effect, seconds * 20, amplifier))) {
            HostLog.log("error", "Unable to apply this effect (target is either immune to effects, or has something stronger)");
        }
    }

    /** Vanilla's {@code /attribute <target> <attribute> get}: the attribute's value on the living target. */
    private void attribute(String[] args) {
        Attribute attribute = RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.ATTRIBUTES).getValue(new ResourceLocation(args[2]));
        if (!args[3].equals("get") || !(entityArgument(args[1]) instanceof LivingEntity target)) {
            HostLog.log("error", "usage: /attribute <living target> <attribute> get");
        } else if (attribute == null || target.m_21051_(attribute) == null) {
            HostLog.log("error", (attribute == null ? "unknown attribute " : "the target has no attribute ") + args[2]);
        } else {
            HostLog.log("attribute", "Value of attribute " + args[2] + " for " + target.m_5446_().getString() + " is "
                    + BigDecimal.valueOf(target.m_21133_(attribute)).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        }
    }

    /** An entity as a command names it: @s or a player's name, an entity's UUID, or @e[type=<id>] for the nearest of that type. */
    private Entity entityArgument(String arg) {
        if (arg.equals("@s")) return player;
        ServerPlayer named = online(arg);
        if (named != null) return named;
        Entity nearest = null;
        if (!arg.startsWith("@e[type=")) {
            nearest = ((ServerLevel) player.m_9236_()).m_8791_(UUID.fromString(arg));
        } else {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(arg.substring(8).split("[,\\]]")[0]));
            for (Entity entity : ((ServerLevel) player.m_9236_()).m_8583_()) {
                if (entity.m_6095_() == type && (nearest == null || entity.m_20280_(player) < nearest.m_20280_(player))) nearest = entity;
            }
        }
        if (nearest == null) throw new IllegalArgumentException("no entity matches " + arg);
        return nearest;
    }

    /** Vampirism's level command, {@code /vampirism level vampire <level>}: the player is a vampire of that level (0: none). */
    private void vampirism(String[] args) {
        if (!ModList.get().isLoaded("vampirism") || !args[1].equals("level") || !args[2].equals("vampire")) {
            HostLog.log("error", "unknown command " + String.join(" ", args));
            return;
        }
        int vampireLevel = Integer.parseInt(args[3]);
        VampirePlayer.getOpt(player).ifPresent(vampire -> vampire.setLevel(vampireLevel));
        HostLog.log("vampirism", "Player is now a vampire of level " + vampireLevel);
    }

    /** {@code /xp <levels>}: gives (or takes, below 0) experience levels, as vanilla's {@code /xp add @s <levels> levels}. */
    private void xp(String[] args) {
        player.m_6749_(Integer.parseInt(args[1]));
        HostLog.log("xp", "Player now has " + player.f_36078_ + " levels");
    }

    /** {@code /creative <tab>}: builds the tab's display items, as opening it in the creative inventory does, and prints them. */
    private void creative(String[] args) {
        CreativeModeTab tab = RegistryManager.ACTIVE.getRegistry(Registries.f_279569_).getValue(new ResourceLocation(args[1]));
        if (tab == null) {
            HostLog.log("error", "unknown creative tab " + args[1]);
            return;
        }
        tab.m_269498_(new CreativeModeTab.ItemDisplayParameters());
        List<String> items = tab.m_260957_().stream().map(Host::describe).toList();
        HostLog.log("creative", args[1] + ": icon " + describe(tab.m_40787_()) + ", " + items.size() + " items " + items);
    }

    private static String describe(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + (stack.m_41782_() ? stack.m_41783_().toString() : "");
    }

    /** {@code /tooltip}: the held item's tooltip as the game builds it (name, the item's own lines, Forge's ItemTooltipEvent), one line each. */
    private void tooltip() {
        Player holder = loader.dist == Dist.CLIENT ? Minecraft.m_91087_().f_91074_ : player;
        ItemStack held = holder.m_21120_(InteractionHand.MAIN_HAND);
        List<Component> lines = new ArrayList<>(List.of(held.m_41786_()));
        TooltipFlag flag = new TooltipFlag() { };
        held.m_41720_().m_7373_(held, holder.m_9236_(), lines, flag);
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(held, holder, lines, flag));
        lines.forEach(line -> HostLog.log("tooltip", line.getString()));
    }

    /** {@code /reload config}: the config files are read again and the reloading event fires, as Forge's file watcher does. */
    private void reload(String[] args) {
        if (!args[1].equals("config")) {
            HostLog.log("error", "unknown command " + String.join(" ", args));
            return;
        }
        loader.reloadConfigs();
    }

    /**
     * {@code /tp [dimension] x y z}: moves the player, into another level when one is named (the dimension-change event fires);
     * {@code /tp <entity> x y z}: moves that entity (a UUID, a player's name or @e[type=<id>]), as vanilla's /tp does.
     */
    private void tp(String[] args) {
        // Five numbers at the end are x y z yaw pitch, as the game's command takes them.
        int numbers = 0;
        while (numbers < args.length - 1 && args[args.length - 1 - numbers].matches("-?[0-9.]+")) numbers++;
        boolean facing = numbers >= 5;
        int at = args.length - (facing ? 5 : 3);
        if (at > 1 && (args[1].startsWith("@") || !args[1].contains(":"))) {
            Entity moved = entityArgument(args[1]);
            moved.m_6021_(Double.parseDouble(args[at]), Double.parseDouble(args[at + 1]), Double.parseDouble(args[at + 2]));
            landed(moved);
            HostLog.log("teleport", moved + " moved");
            return;
        }
        ServerLevel target = at > 1 ? server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(args[1])))
                : player.m_284548_();
        ServerLevel from = player.m_284548_();
        player.m_8999_(target, Double.parseDouble(args[at]), Double.parseDouble(args[at + 1]), Double.parseDouble(args[at + 2]),
                facing ? Float.parseFloat(args[at + 3]) : player.m_146908_(), facing ? Float.parseFloat(args[at + 4]) : player.m_146909_());
        landed(player);
        if (loader.dist == Dist.CLIENT && target != from) {
            // The client gets a level of the new dimension, and its player copy moves into it.
            Minecraft minecraft = Minecraft.m_91087_();
            minecraft.f_91073_ = new ClientLevel(target.m_46472_(), new RegistryAccess(), target.hasSkyLight());
            minecraft.f_91074_.setLevel(minecraft.f_91073_);
            minecraft.f_91074_.m_6034_(player.m_20185_(), player.m_20186_(), player.m_20189_());
            minecraft.f_91073_.m_7967_(minecraft.f_91074_);
        }
        HostLog.log("teleport", player.m_36316_().getName() + " is at " + player.m_20182_() + " in " + player.m_9236_().m_46472_().m_135782_());
    }

    /** As the game's teleport command leaves the moved entity: no motion up or down, on the ground until it next moves. */
    private static void landed(Entity moved) {
        moved.m_20256_(moved.m_20184_().m_82542_(1.0D, 0.0D, 1.0D));
        moved.m_6853_(true);
    }

    /** {@code /gamemode <survival|creative|spectator>}: the player's game mode, with the abilities the game gives it. */
    private void gameMode(String[] args) {
        GameType mode = Arrays.stream(GameType.values()).filter(m -> m.name().equalsIgnoreCase(args[1])).findFirst().orElse(null);
        if (mode == null) {
            HostLog.log("error", "unknown game mode " + args[1]);
            return;
        }
        player.setGameMode(mode);
        HostLog.log("gamemode", player.m_36316_().getName() + " is now in " + args[1] + " mode");
    }

    /**
     * {@code /respawn}: the death screen's Respawn button. As the game's player list does, a new player object takes the
     * dead one's place at the world spawn, with its profile, entity id and game mode; Forge's clone event (a death) and
     * respawn event fire.
     */
    private void respawn() {
        if (player.m_6084_()) {
            HostLog.log("error", player.m_36316_().getName() + " is alive");
            return;
        }
        ServerPlayer dead = player;
        ServerPlayer fresh = new ServerPlayer(server, level, dead.m_36316_());
        fresh.setId(dead.m_19879_());
        fresh.setGameMode(dead.gameMode());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, dead, true));
        player = fresh;
        level.m_7967_(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, false));
        HostLog.log("respawn", fresh.m_36316_().getName() + " respawns at " + fresh.m_20182_());
    }

    /** The online player of that name, or null. */
    private ServerPlayer online(String name) {
        return server.m_6846_().m_11314_().stream().filter(p -> p.m_36316_().getName().equals(name)).findFirst().orElse(null);
    }

    /** The players the server ticks: the console's own (alive or not) and the others online. */
    private List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>(List.of(player));
        server.m_6846_().m_11314_().stream().filter(p -> p != player).forEach(players::add);
        return players;
    }

    /** {@code /join <name>}: another player logs in at the world spawn, as the first did. */
    private void join(String[] args) {
        if (online(args[1]) != null) {
            HostLog.log("error", args[1] + " is already online");
            return;
        }
        ServerPlayer joined = new ServerPlayer(server, level, profile(args[1]));
        level.m_7967_(joined);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joined));
    }

    /** Vanilla's {@code /kick <name>}: another player's connection closes; Forge's logged-out event fires and it leaves the world. */
    private void kick(String[] args) {
        ServerPlayer kicked = online(args[1]);
        if (kicked == null || kicked == player) {
            HostLog.log("error", "no other player " + args[1] + " online");
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(kicked));
        kicked.setRemoved(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    /** Vanilla's {@code /execute as <name> run <command>}: runs the command with that player as its source. */
    private void executeAs(String[] args, String line) {
        ServerPlayer as = args.length > 4 && args[1].equals("as") && args[3].equals("run") ? online(args[2]) : null;
        if (as == null) {
            HostLog.log("error", "unknown command " + line);
            return;
        }
        ServerPlayer own = player;
        player = as;
        try {
            command("/" + line.split("\\s+run\\s+", 2)[1]);
        } finally {
            player = own;
        }
    }

    private static BlockPos blockPos(String[] args) {
        return new BlockPos(Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
    }

    /** /setblock x y z block[property=value,...]: places the block, as the game's command does (the clients hear of it). */
    private void setBlock(String[] args) {
        String[] spec = args[4].split("\\[", 2);
        ResourceLocation id = new ResourceLocation(spec[0]);
        if (!ForgeRegistries.BLOCKS.containsKey(id)) {
            HostLog.log("error", "unknown block " + spec[0]);
            return;
        }
        BlockState state = ForgeRegistries.BLOCKS.getValue(id).m_49966_();
        for (String property : spec.length > 1 ? spec[1].replace("]", "").split(",") : new String[0]) {
            String[] pair = property.split("=", 2);
            BlockState changed = pair.length == 2 ? state.withValue(pair[0].trim(), pair[1].trim()) : null;
            if (changed == null) {
                HostLog.log("error", "unknown property " + property + " of " + id);
                return;
            }
            state = changed;
        }
        if (!player.m_9236_().m_7731_(blockPos(args), state, 3)) {
            HostLog.log("error", "could not set the block: it is already " + state);
        }
    }

    /** /useon x y z [face]: a right-click of the block's face (top by default) with the held item, on the client first on that dist. */
    private void useOn(String[] args) {
        BlockPos pos = blockPos(args);
        Direction face = args.length > 4 ? Direction.valueOf(args[4].toUpperCase(Locale.ROOT)) : Direction.UP;
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos).m_82520_(face.m_122429_() * 0.5D, face.m_122430_() * 0.5D,
                face.m_122431_() * 0.5D), face, pos, false);
        if (loader.dist == Dist.CLIENT) {
            useItemOn(Minecraft.m_91087_().f_91074_, hit);
        }
        String target = player.m_9236_().m_8055_(pos) + " with " + held(player.m_21205_());
        HostLog.log("useon", target + " -> " + useItemOn(player, hit));
    }

    /** As the game's right-click of a block: Forge's event, then the block's own use, then the held item's use-on. */
    private static InteractionResult useItemOn(Player clicker, BlockHitResult hit) {
        Level world = clicker.m_9236_();
        BlockPos pos = hit.m_82425_();
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(clicker, InteractionHand.MAIN_HAND, pos, hit);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        BlockState state = world.m_8055_(pos);
        InteractionResult used = state.m_60734_().m_6227_(state, world, pos, clicker, InteractionHand.MAIN_HAND, hit);
        if (used.m_19077_()) {
            return used;
        }
        ItemStack held = clicker.m_21120_(InteractionHand.MAIN_HAND);
        return held.m_41619_() ? InteractionResult.PASS : held.m_41720_().m_6225_(new UseOnContext(clicker, InteractionHand.MAIN_HAND, hit));
    }

    /**
     * /break x y z: the player breaks the block, as the game does: Forge's left-click and break events (a cancelled one keeps
     * the block), nothing for an unbreakable block in survival; in survival the block's loot for the held tool when the
     * player can harvest it, and the experience the break event carries.
     */
    private void breakBlock(String[] args) {
        BlockPos pos = blockPos(args);
        ServerLevel world = (ServerLevel) player.m_9236_();
        BlockState state = world.m_8055_(pos);
        String target = state + " at " + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_();
        if (state.m_60795_() || MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP))
                || !player.m_7500_() && state.m_60800_(world, pos) < 0.0F) {
            HostLog.log("break", target + " is not broken");
            return;
        }
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(world, pos, state, player);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            HostLog.log("break", target + " is not broken: the break was cancelled");
            return;
        }
        Block block = state.m_60734_();
        BlockEntity blockEntity = world.m_7702_(pos);
        boolean harvest = !player.m_7500_() && block.canHarvestBlock(state, world, pos, player);
        ItemStack tool = player.m_21205_().m_41777_();
        List<ItemEntity> before = world.m_45976_(ItemEntity.class, new AABB(pos));
        if (block.onDestroyedByPlayer(state, world, pos, player, harvest, state.m_60819_()) && !player.m_7500_()) {
            if (harvest) {
                block.m_6240_(world, player, pos, state, blockEntity, tool);
            }
            if (event.getExpToDrop() > 0) {
                block.popExperience(world, pos, event.getExpToDrop());
            }
        }
        List<ItemStack> drops = world.m_45976_(ItemEntity.class, new AABB(pos)).stream().filter(e -> !before.contains(e))
                .map(ItemEntity::m_32055_).toList();
        HostLog.log("break", target + " broken by Player with " + held(tool) + ", drops " + drops);
    }

    private static String held(ItemStack stack) {
        return stack.m_41619_() ? "an empty hand" : stack.toString();
    }

    /** /loot table: rolls the table from the server's data, then the global loot modifiers, as the game's loot context does; prints each stack with its tag. */
    private void loot(String[] args) {
        ResourceLocation id = new ResourceLocation(args[1]);
        if (server.data().lootTable(id).isEmpty()) {
            HostLog.log("error", "unknown loot table " + args[1]);
            return;
        }
        HostLog.log("loot", id + " -> " + server.data().roll(id, new LootParams.Builder((ServerLevel) player.m_9236_()).create()).stream()
                .map(stack -> stack + (stack.m_41782_() ? stack.m_41783_().toString() : "")).toList());
    }

    /** Runs a block entity's ticker, as the level does for ticking blocks such as the boss pedestal. */
    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> void tickBlockEntity(Level world, T blockEntity) {
        BlockState state = blockEntity.m_58900_();
        if (state.m_60734_() instanceof EntityBlock block) {
            BlockEntityTicker<T> ticker = block.m_142354_(world, state, (BlockEntityType<T>) blockEntity.m_58903_());
            if (ticker != null) {
                ticker.tick(world, blockEntity.m_58899_(), state, blockEntity);
            }
        }
    }

    /** Advances the server n ticks: tick events, every entity's tick, game time. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            for (ServerLevel world : server.m_129785_()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, world));
                List<Entity> entities = new ArrayList<>();
                world.m_8583_().forEach(entities::add);
                for (Entity entity : entities) {
                    if (!entity.m_213877_() && entity.m_9236_() == world) {
                        entity.m_8119_();
                    }
                }
                world.runBlockTicks();
                world.runRandomTicks();
                for (BlockEntity blockEntity : world.allBlockEntities()) {
                    tickBlockEntity(world, blockEntity);
                }
                world.tickTime();
                MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, world));
            }
            for (ServerPlayer each : players()) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, each));
                each.m_150109_().tick();
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, each));
                each.m_36335_().tick();
            }
            server.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
            client.sync();
            if (loader.dist == Dist.CLIENT) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                client.tickScreen();
                // The client player's own tick: its movement keys, its copy of the item cooldowns counts down, its held
                // and worn items tick, and each item in its inventory.
                if (Minecraft.m_91087_().f_91074_ != null) {
                    client.moveInput();
                    Minecraft.m_91087_().f_91074_.m_36335_().tick();
                    Minecraft.m_91087_().f_91074_.tickHeldAndWorn();
                    Minecraft.m_91087_().f_91074_.m_150109_().tick();
                }
                // The client level's tick: its game time counts on, as the game's client level counts it each client tick.
                if (Minecraft.m_91087_().f_91073_ != null) {
                    Minecraft.m_91087_().f_91073_.tickTime();
                }
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
                client.frame();
            }
        }
    }
}
