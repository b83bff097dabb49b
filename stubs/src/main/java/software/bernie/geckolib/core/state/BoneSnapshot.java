// Stand-in for GeckoLib's BoneSnapshot (not the real class): only the members this mod calls.
package software.bernie.geckolib.core.state;

public class BoneSnapshot {
}
