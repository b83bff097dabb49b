// Stand-in for Minecraft's SavedData (not the real class): only the members this mod calls.
package net.minecraft.world.level.saveddata;

public class SavedData {
}
