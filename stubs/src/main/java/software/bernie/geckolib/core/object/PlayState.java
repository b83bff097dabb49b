// Stand-in for GeckoLib's PlayState (not the real class): only the members this mod calls.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}
