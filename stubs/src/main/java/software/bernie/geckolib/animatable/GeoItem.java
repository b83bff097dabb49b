// Stand-in for GeckoLib's GeoItem (not the real class): only the members this mod calls.
package software.bernie.geckolib.animatable;

public interface GeoItem {
}
