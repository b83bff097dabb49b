// Stand-in for GeckoLib's GeoItemRenderer (not the real class): only the members this mod calls.
package software.bernie.geckolib.renderer;

public class GeoItemRenderer<T> {
}
