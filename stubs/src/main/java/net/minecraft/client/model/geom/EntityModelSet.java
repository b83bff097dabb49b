// Stand-in for Minecraft's EntityModelSet (not the real class): only the members this mod calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Set;

public class EntityModelSet {
    /** The layers registered through EntityRenderersEvent.RegisterLayerDefinitions; null when not known (every layer then bakes). */
    private final Set<ModelLayerLocation> registered;

    public EntityModelSet() {
        this(null);
    }

    public EntityModelSet(Set<ModelLayerLocation> registered) {
        this.registered = registered == null ? null : Set.copyOf(registered);
    }

    /** Vanilla's own layers always exist; any other layer must have been registered, as Minecraft throws otherwise. */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        if (registered != null && !"minecraft".equals(layer.m_171123_().m_135827_()) && !registered.contains(layer)) {
            throw new IllegalArgumentException("No model for layer " + layer);
        }
        return new ModelPart(new HashMap<>());
    }
}
