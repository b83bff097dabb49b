// Stand-in for Minecraft's ServerLevel (not the real class): only the members this mod calls.
package net.minecraft.server.level;

public class ServerLevel {
}
