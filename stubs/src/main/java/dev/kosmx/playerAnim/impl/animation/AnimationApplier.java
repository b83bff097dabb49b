// Stand-in for playerAnimator's AnimationApplier (not the real class): the mod's mixin targets updatePart; applying does nothing.
package dev.kosmx.playerAnim.impl.animation;

import net.minecraft.client.model.geom.ModelPart;

public class AnimationApplier {
    public void updatePart(String partName, ModelPart part) {
    }
}
