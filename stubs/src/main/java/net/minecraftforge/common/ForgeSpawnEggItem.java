// Stand-in for Forge's ForgeSpawnEggItem (not the real class): only the members this mod calls.
package net.minecraftforge.common;

public class ForgeSpawnEggItem {
}
