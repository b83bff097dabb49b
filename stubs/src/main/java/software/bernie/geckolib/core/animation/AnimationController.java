// Stand-in for GeckoLib's AnimationController (not the real class): only the members this mod calls.
package software.bernie.geckolib.core.animation;

public class AnimationController {
}
