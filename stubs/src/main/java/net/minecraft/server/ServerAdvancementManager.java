// Stand-in for Minecraft's ServerAdvancementManager (not the real class): only the members this mod calls.
package net.minecraft.server;

public class ServerAdvancementManager {
}
