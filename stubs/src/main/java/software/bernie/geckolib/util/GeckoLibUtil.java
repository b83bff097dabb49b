// Stand-in for GeckoLib's GeckoLibUtil (not the real class): only the members this mod calls.
package software.bernie.geckolib.util;

public class GeckoLibUtil {
}
