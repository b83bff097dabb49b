// Stand-in for GeckoLib's RawAnimation (not the real class): only the members this mod calls.
package software.bernie.geckolib.core.animation;

public class RawAnimation {
}
