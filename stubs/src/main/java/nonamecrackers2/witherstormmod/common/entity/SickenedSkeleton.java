// Stand-in for Wither Storm mod's SickenedSkeleton (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.entity;

public class SickenedSkeleton {
}
