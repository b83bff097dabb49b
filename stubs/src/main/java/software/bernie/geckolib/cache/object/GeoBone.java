// Stand-in for GeckoLib's GeoBone (not the real class): only the members this mod calls.
package software.bernie.geckolib.cache.object;

public class GeoBone {
}
