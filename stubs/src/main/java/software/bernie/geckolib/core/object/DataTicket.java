// Stand-in for GeckoLib's DataTicket (not the real class): a typed key for AnimationState data.
package software.bernie.geckolib.core.object;

public record DataTicket<D>(String id, Class<? extends D> objectType) {
}
