// Stand-in for Roaring's RoaringBladeSoutheastEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

public class RoaringBladeSoutheastEntity {
}
