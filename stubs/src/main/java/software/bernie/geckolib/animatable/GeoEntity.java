// Stand-in for GeckoLib's GeoEntity (not the real class): only the members this mod calls.
package software.bernie.geckolib.animatable;

public interface GeoEntity {
}
