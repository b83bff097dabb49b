// Stand-in for GeckoLib's BakedGeoModel (not the real class): the bones of one loaded model, looked up by name.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

public class BakedGeoModel {
    private final List<GeoBone> bones;

    public BakedGeoModel(List<GeoBone> bones) {
        this.bones = bones;
    }

    public Optional<GeoBone> getBone(String name) {
        return bones.stream().filter(bone -> bone.getName().equals(name)).findFirst();
    }
}
