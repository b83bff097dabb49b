// Stand-in for Minecraft's EntityModelSet (not the real class): only the members this mod calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;

public class EntityModelSet {
    public ModelPart m_171103_(ModelLayerLocation layer) {
        return new ModelPart(new HashMap<>());
    }
}
