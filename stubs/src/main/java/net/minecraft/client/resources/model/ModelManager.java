// Stand-in for Minecraft's ModelManager (not the real class): only the members this mod calls.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private final BakedModel missingModel = new BakedModel() {
        @Override
        public String toString() {
            return "missing_model";
        }
    };
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public BakedModel m_119422_(ModelResourceLocation location) {
        return models.getOrDefault(location, missingModel);
    }

    public BakedModel m_119409_() {
        return missingModel;
    }
}
