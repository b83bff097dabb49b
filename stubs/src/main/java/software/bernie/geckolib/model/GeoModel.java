// Stand-in for GeckoLib's GeoModel (not the real class): only the members this mod calls.
package software.bernie.geckolib.model;

public class GeoModel<T> {
}
