// Stand-in for GeckoLib's BlockAndItemGeoLayer (not the real class): only the members this mod calls.
package software.bernie.geckolib.renderer.layer;

public class BlockAndItemGeoLayer<T> {
}
