// Stand-in for Wither Storm mod's SickenedSkeletonRenderer (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.client.renderer.entity;

public class SickenedSkeletonRenderer {
}
