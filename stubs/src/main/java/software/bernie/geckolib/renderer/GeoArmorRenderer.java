// Stand-in for GeckoLib's GeoArmorRenderer (not the real class): only the members this mod calls.
package software.bernie.geckolib.renderer;

public class GeoArmorRenderer<T> {
}
