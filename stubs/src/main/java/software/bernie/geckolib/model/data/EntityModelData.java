// Stand-in for GeckoLib's EntityModelData (not the real class): only the members this mod calls.
package software.bernie.geckolib.model.data;

public record EntityModelData(float netHeadYaw, float headPitch) {
}
