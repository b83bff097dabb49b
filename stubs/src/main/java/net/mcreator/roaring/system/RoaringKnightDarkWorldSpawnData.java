// Stand-in for Roaring's RoaringKnightDarkWorldSpawnData (not the real class): only the members this mod calls.
package net.mcreator.roaring.system;

public class RoaringKnightDarkWorldSpawnData {
}
