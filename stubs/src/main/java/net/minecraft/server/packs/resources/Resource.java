// Stand-in for Minecraft's Resource (not the real class): only the members this mod calls.
package net.minecraft.server.packs.resources;

public class Resource {
}
