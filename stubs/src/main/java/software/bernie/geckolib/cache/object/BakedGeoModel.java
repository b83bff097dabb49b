// Stand-in for GeckoLib's BakedGeoModel (not the real class): only the members this mod calls.
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
