// Stand-in for GeckoLib's AutoGlowingGeoLayer (not the real class): only the members this mod calls.
package software.bernie.geckolib.renderer.layer;

import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    protected RenderType getRenderType(T animatable) {
        return null;
    }
}
