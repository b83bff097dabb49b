// Stand-in for Roaring's RoaringKnightOnEntityTickUpdateProcedure (not the real class): only the members this mod calls.
package net.mcreator.roaring.procedures;

public class RoaringKnightOnEntityTickUpdateProcedure {
}
