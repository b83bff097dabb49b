// Stand-in for playerAnimator's ModifierLayer (not the real class): holds its animation, modifiers and the last fade given.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractModifier;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private final List<AbstractModifier> modifiers = new ArrayList<>();
    private T animation;
    private AbstractFadeModifier fade;

    public ModifierLayer(T animation, AbstractModifier... modifiers) {
        this.animation = animation;
        this.modifiers.addAll(Arrays.asList(modifiers));
    }

    public T getAnimation() {
        return animation;
    }

    /**
     * Swaps at once and ignores fadeFromNothing; playerAnimator blends into the new animation over
     * the fade's length.
     */
    public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, T newAnimation, boolean fadeFromNothing) {
        this.fade = fadeModifier;
        this.animation = newAnimation;
    }
}
