// Stand-in for Roaring's RoaringBladeNorthEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

public class RoaringBladeNorthEntity {
}
