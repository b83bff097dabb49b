// Stand-in for Minecraft's PackSource (not the real class): only the members this mod calls.
package net.minecraft.server.packs.repository;

public class PackSource {
}
