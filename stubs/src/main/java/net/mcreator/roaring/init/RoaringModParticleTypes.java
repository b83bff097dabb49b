// Stand-in for Roaring's RoaringModParticleTypes (not the real class): only the members this mod calls.
package net.mcreator.roaring.init;

public class RoaringModParticleTypes {
}
