// Stand-in for Minecraft's ServerPlayer (not the real class): only the members this mod calls.
package net.minecraft.server.level;

public class ServerPlayer {
}
