// Stand-in for GeckoLib's DefaultedItemGeoModel (not the real class): only the members this mod calls.
package software.bernie.geckolib.model;

public class DefaultedItemGeoModel<T> {
}
