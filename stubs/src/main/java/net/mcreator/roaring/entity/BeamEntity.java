// Stand-in for Roaring's BeamEntity (not the real class): only the members this mod calls.
package net.mcreator.roaring.entity;

public class BeamEntity {
}
