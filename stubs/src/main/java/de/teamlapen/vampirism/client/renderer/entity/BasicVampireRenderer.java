// Stand-in for Vampirism's BasicVampireRenderer (not the real class): constructed by the mod for its entity renderers; draws nothing.
package de.teamlapen.vampirism.client.renderer.entity;

import de.teamlapen.vampirism.entity.vampire.BasicVampireEntity;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class BasicVampireRenderer extends EntityRenderer<BasicVampireEntity> {
    public BasicVampireRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
