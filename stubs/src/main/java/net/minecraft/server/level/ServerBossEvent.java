// Stand-in for Minecraft's ServerBossEvent (not the real class): only the members this mod calls.
package net.minecraft.server.level;

public class ServerBossEvent {
}
