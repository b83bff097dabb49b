// Stand-in for Minecraft's ResourceManager (not the real class): only the members this mod calls.
package net.minecraft.server.packs.resources;

public class ResourceManager {
}
