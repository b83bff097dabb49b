// Stand-in for Minecraft's ItemTags (not the real class): only the members this mod calls.
package net.minecraft.tags;

public class ItemTags {
}
