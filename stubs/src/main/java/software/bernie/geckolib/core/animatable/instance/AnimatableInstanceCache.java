// Stand-in for GeckoLib's AnimatableInstanceCache (not the real class): only the members this mod calls.
package software.bernie.geckolib.core.animatable.instance;

public class AnimatableInstanceCache {
}
