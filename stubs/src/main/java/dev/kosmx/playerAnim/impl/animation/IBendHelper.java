// Stand-in for playerAnimator's IBendHelper (not the real class): bending model parts does nothing here.
package dev.kosmx.playerAnim.impl.animation;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Direction;

public interface IBendHelper {
    IBendHelper INSTANCE = (part, direction) -> {
    };

    void initBend(ModelPart part, Direction direction);
}
