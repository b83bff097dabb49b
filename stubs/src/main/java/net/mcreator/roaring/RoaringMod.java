// Stand-in for Roaring's RoaringMod (not the real class): the mod's main class, present so class-presence checks find the mod.
package net.mcreator.roaring;

public class RoaringMod {
}
