// Part of the stand-in host (not a real library): the player's connection. Tracking of the entities around the player, and on the client dist the client's copies, keys and screen clicks.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.common.CuriosInventory;

final class ClientHost {
    /** The key code the game's key handler gives a screen for Esc. */
    private static final int ESCAPE = 256;

    private final Host host;
    /** The client, on the client dist; null on the dedicated server. */
    private final Minecraft minecraft;
    /** Each entity the player tracks, with its copy in the client level (null without one). */
    private final Map<Entity, Entity> tracked = new LinkedHashMap<>();
    private Screen shown;
    private String shownAs;
    /** The client level the blocks were last sent to. */
    private ClientLevel sentLevel;
    /** The last frame's draw calls. */
    private List<String> lastFrame = List.of();

    ClientHost(Host host, Minecraft minecraft) {
        this.host = host;
        this.minecraft = minecraft;
    }

    /**
     * After each server tick: the player tracks every other entity of its level (the entity is shown
     * to it and Forge's tracking events fire) and stops tracking the ones gone. On the client dist
     * the client level gets a copy of each, and each copy and the client player follow the server's.
     */
    void sync() {
        broadcastBlocks();
        ServerPlayer player = host.player;
        for (Iterator<Map.Entry<Entity, Entity>> it = tracked.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Entity, Entity> entry = it.next();
            Entity entity = entry.getKey();
            if (entity.m_213877_() || entity.m_9236_() != player.m_9236_()) {
                it.remove();
                entity.m_6452_(player);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.StopTracking(player, entity));
                if (entry.getValue() != null) {
                    entry.getValue().setRemoved(Entity.RemovalReason.DISCARDED);
                }
            }
        }
        for (Entity entity : ((ServerLevel) player.m_9236_()).m_8583_()) {
            if (entity != player && !entity.m_213877_() && !tracked.containsKey(entity)) {
                tracked.put(entity, minecraft == null ? null : clientCopy(entity));
                entity.m_6457_(player);
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
            }
        }
        if (minecraft != null) {
            tracked.forEach((entity, copy) -> {
                if (copy != null) {
                    follow(entity, copy);
                }
            });
            Player local = minecraft.f_91074_;
            local.m_146884_(player.m_20182_());
            local.m_6853_(player.m_20096_());
            followPlayer();
        }
    }

    /** After each console line: blocks and the player's equipment, curios, cooldowns and game mode reach the client before the player acts again. */
    void afterCommand() {
        broadcastBlocks();
        if (minecraft != null && minecraft.f_91074_ != null) {
            followPlayer();
        }
    }

    /**
     * The client's player list and its own player follow the server's, as the game's player info and abilities packets
     * carry them: each online player's game mode, and the player's abilities.
     */
    private void followPlayer() {
        Player local = minecraft.f_91074_;
        Map<UUID, GameType> online = new LinkedHashMap<>();
        host.server.m_6846_().m_11314_().forEach(each -> online.put(each.m_20148_(), each.gameMode()));
        online.put(host.player.m_20148_(), host.player.gameMode());
        minecraft.m_91403_().updatePlayerInfos(online);
        Abilities abilities = host.player.m_150110_();
        local.m_150110_().f_35934_ = abilities.f_35934_;
        local.m_150110_().f_35935_ = abilities.f_35935_;
        local.m_150110_().f_35936_ = abilities.f_35936_;
        local.m_150110_().f_35937_ = abilities.f_35937_;
        followEquipment(host.player, local);
        followCurios(host.player, local);
        local.m_36335_().copyFrom(host.player.m_36335_());
    }

    /**
     * The blocks each level changed since the last broadcast go to the client whose player is in that level, as the
     * game's chunk holders send them: the block, then the block entity's update packet, which its client copy reads.
     * Run after each tick and after each console line (the game broadcasts before the player can act again).
     */
    void broadcastBlocks() {
        for (ServerLevel level : host.server.m_129785_()) {
            List<BlockPos> changed = level.takeChangedBlocks();
            if (minecraft == null || minecraft.f_91073_ == null || level != host.player.m_9236_()
                    || !minecraft.f_91073_.m_46472_().equals(level.m_46472_())) {
                continue;
            }
            if (minecraft.f_91073_ != sentLevel) {
                // A client level new to the player (the login, a change of dimension) gets the level's chunks: every block.
                sentLevel = minecraft.f_91073_;
                List<BlockPos> all = level.allBlockPositions();
                HostLog.muted(() -> sendBlocks(level, all));
                if (!all.isEmpty()) {
                    HostLog.log("chunks", all.size() + " blocks of " + level.m_46472_().m_135782_() + " sent to the client");
                }
                continue;
            }
            sendBlocks(level, changed);
        }
    }

    private void sendBlocks(ServerLevel level, List<BlockPos> changed) {
        for (BlockPos pos : changed) {
            BlockState state = level.m_8055_(pos);
            if (minecraft.f_91073_.m_8055_(pos) != state) {
                minecraft.f_91073_.m_7731_(pos, state, 19);
            }
            BlockEntity blockEntity = level.m_7702_(pos);
            BlockEntity copy = minecraft.f_91073_.m_7702_(pos);
            if (blockEntity != null && blockEntity.m_58483_() instanceof ClientboundBlockEntityDataPacket packet) {
                HostLog.log("packet", packet + " -> PLAYER " + host.player);
                if (copy != null && copy.m_58903_() == blockEntity.m_58903_()) {
                    copy.onDataPacket(null, packet);
                }
            }
        }
    }

    /** The client's copy of a server entity, with the same id, UUID and state, as the game's spawn packet makes it. */
    private Entity clientCopy(Entity entity) {
        Entity copy = entity.m_6095_() == null ? null : entity.m_6095_().m_20615_(minecraft.f_91073_);
        if (copy != null) {
            copy.setId(entity.m_19879_());
            copy.setUUID(entity.m_20148_());
            follow(entity, copy);
            minecraft.f_91073_.m_7967_(copy);
        }
        return copy;
    }

    /** The copy takes the entity's position, look, on-ground state, synched data, health and equipment. */
    private static void follow(Entity entity, Entity copy) {
        copy.m_146884_(entity.m_20182_());
        copy.m_146922_(entity.m_146908_());
        copy.m_146926_(entity.m_146909_());
        copy.m_6853_(entity.m_20096_());
        copy.m_20088_().assignFrom(entity.m_20088_());
        if (entity instanceof LivingEntity living && copy instanceof LivingEntity livingCopy) {
            livingCopy.m_21153_(living.m_21223_());
            followEquipment(living, livingCopy);
        }
    }

    /** A slot whose stack differs gets a copy of the server's, as the game's equipment sync sends it. */
    private static void followEquipment(LivingEntity entity, LivingEntity copy) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (differs(entity.m_6844_(slot), copy.m_6844_(slot))) {
                copy.m_8061_(slot, entity.m_6844_(slot).m_41777_());
            }
        }
    }

    /** A curio slot whose stack differs gets a copy of the server's, as Curios' stack sync sends it. */
    private static void followCurios(LivingEntity entity, LivingEntity copy) {
        CuriosInventory copies = CuriosApi.getInventory(copy);
        CuriosApi.getInventory(entity).getCurios().forEach((id, handler) -> {
            IDynamicStackHandler stacks = handler.getStacks();
            copies.ensureSlotType(id, stacks.getSlots());
            IDynamicStackHandler copyStacks = copies.getCurios().get(id).getStacks();
            for (int i = 0; i < Math.min(stacks.getSlots(), copyStacks.getSlots()); i++) {
                if (differs(stacks.getStackInSlot(i), copyStacks.getStackInSlot(i))) {
                    copyStacks.setStackInSlot(i, stacks.getStackInSlot(i).m_41777_());
                }
            }
        });
    }

    private static boolean differs(ItemStack stack, ItemStack held) {
        return !(stack.m_41619_() && held.m_41619_())
                && !stack.m_41739_(new CompoundTag()).equals(held.m_41739_(new CompoundTag()));
    }

    /**
     * The client player's movement input, as the game's local player reads it each tick: the sneak key gives its
     * shift-key-down state, a change of which goes to the server's player as the game's player-command packet; then
     * its pose follows. The jump key, while the player stands on the ground, makes it jump: the game's client moves its
     * own player and the server takes the move; here the server's player jumps, and the client's copy follows it.
     */
    void moveInput() {
        LocalPlayer local = minecraft.f_91074_;
        boolean sneak = minecraft.f_91066_.f_92090_.m_90857_();
        if (sneak != local.m_6144_()) {
            local.m_20260_(sneak);
            HostLog.log("packet", "player command " + (sneak ? "PRESS_SHIFT_KEY" : "RELEASE_SHIFT_KEY") + " -> SERVER");
            host.player.m_20260_(sneak);
        }
        local.updatePlayerPose();
        if (minecraft.f_91066_.f_92089_.m_90857_() && local.m_20096_()) {
            host.player.m_6135_();
        }
    }

    /** The open screen's tick, as the game's client tick runs it. */
    void tickScreen() {
        if (minecraft.f_91080_ != null) {
            minecraft.f_91080_.m_86600_();
        }
    }

    /** {@code /key <name> [ticks]}: holds the game's key down for the ticks (one by default), then lets go. */
    void key(String[] args) {
        KeyMapping key = KeyMapping.byName("key." + args[1]);
        if (key == null) {
            HostLog.log("error", "unknown key " + args[1]);
            return;
        }
        int ticks = args.length > 2 ? Integer.parseInt(args[2]) : 1;
        if (minecraft.f_91080_ != null) {
            // With a screen open the game gives the key to the screen, not to the key state.
            HostLog.log("key", args[1] + " goes to " + minecraft.f_91080_ + ", not to the game");
        } else {
            HostLog.log("key", args[1] + " held down for " + ticks + " tick(s)");
            key.m_7249_(true);
        }
        host.tick(ticks);
        key.m_7249_(false);
    }

    /**
     * {@code /click <text> [fraction]}: a left click on the open screen at the button with this text
     * (the fraction of the way across it, half by default: a slider's knob goes there), or else at
     * the text the screen draws, through the screen's own mouse handling.
     */
    void click(String text) {
        Screen screen = minecraft.f_91080_;
        if (screen == null) {
            HostLog.log("error", "no screen open");
            return;
        }
        double[] at = null;
        AbstractWidget widget = widget(screen, text);
        int space = text.lastIndexOf(' ');
        if (widget == null && space > 0 && text.substring(space + 1).matches("[0-9.]+")) {
            widget = widget(screen, text.substring(0, space));
            if (widget != null) {
                at = widget.point(Math.min(1.0D, Double.parseDouble(text.substring(space + 1))));
            }
        }
        if (at == null) {
            at = widget != null ? widget.point(0.5D) : drawn(screen).get(text);
        }
        if (at == null) {
            HostLog.log("error", "no button or text \"" + text + "\" on " + screen + ": " + describe(screen));
            return;
        }
        HostLog.log("click", "\"" + text + "\" at " + (int) at[0] + "," + (int) at[1] + " on " + screen);
        screen.m_6375_(at[0], at[1], 0);
    }

    private static AbstractWidget widget(Screen screen, String text) {
        for (AbstractWidget widget : screen.m_6702_()) {
            if (widget.f_93624_ && widget.m_6035_() != null && widget.m_6035_().getString().equals(text)) {
                return widget;
            }
        }
        return null;
    }

    /** {@code /esc}: the Esc key goes to the open screen, which closes itself if it allows it. */
    void escape() {
        Screen screen = minecraft.f_91080_;
        if (screen == null) {
            HostLog.log("error", "no screen open");
        } else if (!screen.m_7933_(ESCAPE, 0, 0)) {
            HostLog.log("screen", screen + " stays open");
        }
    }

    /** After each console line: a newly open screen, or one that shows something new, is printed with what it shows; then a frame. */
    void show() {
        Screen screen = minecraft.f_91080_;
        String shows = screen == null ? null : describe(screen);
        if (screen != null && (screen != shown || !shows.equals(shownAs))) {
            HostLog.log("screen", screen + " shows " + shows);
        }
        shown = screen;
        shownAs = shows;
        frame();
    }

    /**
     * One frame, as the game's GUI draws one after each client tick: Forge's Pre event, then (unless cancelled) its Post
     * event, around each of the game's HUD overlays in its order. The frame's draw calls print where they differ from the
     * last frame's ({@code +} new, {@code -} gone), and the particles the client level added since the last frame print
     * as bursts.
     */
    void frame() {
        if (minecraft.f_91074_ == null) return;
        TextRecorder graphics = new TextRecorder();
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(graphics, 0.0F, overlay.type()))) {
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(graphics, 0.0F, overlay.type()));
            }
        }
        List<String> gone = new ArrayList<>(lastFrame);
        List<String> added = new ArrayList<>();
        graphics.calls.forEach(call -> {
            if (!gone.remove(call)) added.add(call);
        });
        gone.forEach(call -> HostLog.log("draw", "- " + call));
        added.forEach(call -> HostLog.log("draw", "+ " + call));
        lastFrame = graphics.calls;
        minecraft.f_91073_.takeAddedParticles().forEach((type, burst) -> HostLog.log("particles", "client: " + (int) burst[0] + " x "
                + Objects.requireNonNullElse(ForgeRegistries.PARTICLE_TYPES.getKey(type), type)
                + " at " + String.format("%.1f,%.1f,%.1f", burst[1], burst[2], burst[3])));
    }

    private static String describe(Screen screen) {
        List<String> buttons = new ArrayList<>();
        for (AbstractWidget widget : screen.m_6702_()) {
            if (widget.f_93624_ && widget.m_6035_() != null) {
                buttons.add(label(widget.m_6035_()) + (widget.f_93623_ ? "" : " (inactive)"));
            }
        }
        TextRecorder graphics = new TextRecorder();
        screen.m_88315_(graphics, -1, -1, 0.0F);
        return "texts " + graphics.labels.values() + ", buttons " + buttons;
    }

    /** A text as the console shows it: with no language here, a translated text's key, then its arguments. */
    private static String label(Component text) {
        Object[] args = text instanceof MutableComponent translated ? translated.args() : new Object[0];
        return text.getString() + (args.length > 0 ? " " + Arrays.toString(args) : "");
    }

    /** Each text the screen draws in one frame, with the point it is drawn at. */
    private static Map<String, double[]> drawn(Screen screen) {
        TextRecorder graphics = new TextRecorder();
        screen.m_88315_(graphics, -1, -1, 0.0F);
        return graphics.texts;
    }

    /**
     * GUI graphics that keep each text drawn and where, and each draw call (texture, fill or text, with its position
     * and size); a row of same-sized draws of one texture, each beside the last, counts as one call.
     */
    private static final class TextRecorder extends GuiGraphics {
        final Map<String, double[]> texts = new LinkedHashMap<>();
        final Map<String, String> labels = new LinkedHashMap<>();
        final List<String> calls = new ArrayList<>();
        private String rowOf;
        private int rowX, rowY, rowWidth, rowHeight, rowDraws;

        TextRecorder() {
            super(Minecraft.m_91087_(), new MultiBufferSource.BufferSource());
        }

        private void call(String what, int x, int y, int width, int height) {
            boolean row = what.equals(rowOf) && y == rowY && height == rowHeight && x == rowX + rowWidth
                    && rowWidth == width * rowDraws && !calls.isEmpty();
            if (row) calls.remove(calls.size() - 1);
            rowWidth = row ? rowWidth + width : width;
            rowDraws = row ? rowDraws + 1 : 1;
            if (!row) {
                rowOf = what;
                rowX = x;
                rowY = y;
                rowHeight = height;
            }
            calls.add(what + " at " + rowX + "," + rowY + " size " + rowWidth + "x" + rowHeight + (rowDraws > 1 ? " (" + rowDraws + " draws)" : ""));
        }

        private void text(String text, int x, int y) {
            texts.putIfAbsent(text, new double[] {x, y});
            labels.putIfAbsent(text, text);
            Font font = Minecraft.m_91087_().f_91062_;
            call("text \"" + text + "\"", x, y, font.m_92895_(text), font.f_92710_);
        }

        @Override
        public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
            call("fill", minX, minY, maxX - minX, maxY - minY);
        }

        @Override
        public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
            call(texture.toString(), x, y, width, height);
        }

        @Override
        public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
            call(texture.toString(), x, y, width, height);
        }

        @Override
        public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height,
                int textureWidth, int textureHeight) {
            call(texture.toString(), x, y, width, height);
        }

        @Override
        public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight,
                int textureWidth, int textureHeight) {
            call(texture.toString(), x, y, width, height);
        }

        private void text(Component text, int x, int y) {
            labels.putIfAbsent(text.getString(), label(text));
            text(text.getString(), x, y);
        }

        @Override
        public void m_280137_(Font font, String text, int x, int y, int color) {
            text(text, x, y);
        }

        @Override
        public void m_280653_(Font font, Component text, int x, int y, int color) {
            text(text, x, y);
        }

        @Override
        public int m_280488_(Font font, String text, int x, int y, int color) {
            text(text, x, y);
            return super.m_280488_(font, text, x, y, color);
        }

        @Override
        public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
            text(text, x, y);
            return super.m_280056_(font, text, x, y, color, dropShadow);
        }

        @Override
        public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
            text(text, x, y);
            return super.m_280614_(font, text, x, y, color, dropShadow);
        }
    }
}
