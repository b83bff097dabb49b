// Stand-in for Forge's SimpleChannel (not the real class): packets registered by index, delivered locally (encode, decode, handle at once), one console line per packet sent.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class SimpleChannel {
    /** One registered message type. */
    public record Message<MSG>(int index, Class<MSG> type, BiConsumer<MSG, FriendlyByteBuf> encoder,
                               Function<FriendlyByteBuf, MSG> decoder,
                               BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }

    private static Supplier<ServerPlayer> serverSidePlayer = () -> null;

    private final ResourceLocation name;
    private final String protocolVersion;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    /** The host names the player whose client sends packets to the server (getSender of those packets). */
    public static void setServerSidePlayer(Supplier<ServerPlayer> player) {
        serverSidePlayer = player;
    }

    public ResourceLocation getName() {
        return name;
    }

    public Map<Class<?>, Message<?>> getMessages() {
        return Map.copyOf(messages);
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
                                      Function<FriendlyByteBuf, MSG> decoder,
                                      BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        for (Message<?> message : messages.values()) {
            if (message.index() == index) {
                throw new IllegalArgumentException("Duplicate packet index " + index + " on " + name);
            }
        }
        messages.put(messageType, new Message<>(index, messageType, encoder, decoder, messageConsumer));
    }

    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        // The target only names the destination in the log line: the message is encoded, decoded
        // and handled at once in this process, whereas Forge sends it to the clients the target
        // picks.
        deliver(message, NetworkDirection.PLAY_TO_CLIENT, null, String.valueOf(target));
    }

    public <MSG> void sendToServer(MSG message) {
        // getSender gives whatever the host last supplied, null by default, whereas in Forge it is
        // the player whose connection carried the packet.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, serverSidePlayer.get(), "SERVER");
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkDirection direction, ServerPlayer sender, String to) {
        Message<MSG> registered = (Message<MSG>) messages.get(message.getClass());
        if (registered == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registered.encoder().accept(message, buffer);
        standin.HostLog.log("packet", name + " #" + registered.index() + " " + message.getClass().getSimpleName()
                + " (" + buffer.readableBytes() + " bytes) -> " + to);
        MSG decoded = registered.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        registered.handler().accept(decoded, () -> context);
    }
}
