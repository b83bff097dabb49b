// Stand-in for GeckoLib's Color (not the real class): only the members this mod calls.
package software.bernie.geckolib.core.object;

public class Color {
}
