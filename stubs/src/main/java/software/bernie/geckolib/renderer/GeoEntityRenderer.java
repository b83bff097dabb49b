// Stand-in for GeckoLib's GeoEntityRenderer (not the real class): only the members this mod calls.
package software.bernie.geckolib.renderer;

public class GeoEntityRenderer<T> {
}
