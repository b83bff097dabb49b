// Stand-in for GeckoLib's AnimationState (not the real class): only the members this mod calls.
package software.bernie.geckolib.core.animation;

public class AnimationState<T> {
}
