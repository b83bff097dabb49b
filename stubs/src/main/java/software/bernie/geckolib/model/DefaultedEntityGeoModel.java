// Stand-in for GeckoLib's DefaultedEntityGeoModel (not the real class): only the members this mod calls.
package software.bernie.geckolib.model;

public class DefaultedEntityGeoModel<T> {
}
