// Stand-in for GeckoLib's GeoRenderLayer (not the real class): only the members this mod calls.
package software.bernie.geckolib.renderer.layer;

public class GeoRenderLayer<T> {
}
