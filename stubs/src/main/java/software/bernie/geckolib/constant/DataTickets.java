// Stand-in for GeckoLib's DataTickets (not the real class): only the members this mod calls.
package software.bernie.geckolib.constant;

public class DataTickets {
}
