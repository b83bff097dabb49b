// Stand-in for GeckoLib's DefaultedEntityGeoModel (not the real class): only the members this mod calls.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends DefaultedGeoModel<T> {
    private final String headBone;

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath) {
        this(assetSubpath, null);
    }

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath, String headBone) {
        super(assetSubpath, "entity");
        this.headBone = headBone;
    }

    public String getHeadBone() {
        return headBone;
    }
}
