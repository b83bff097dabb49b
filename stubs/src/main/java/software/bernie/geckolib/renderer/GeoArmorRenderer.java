// Stand-in for GeckoLib's GeoArmorRenderer (not the real class): holds the entity, stack and slot it is prepared for; rendering does nothing.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoArmorRenderer<T extends GeoAnimatable> extends HumanoidModel<LivingEntity> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected float scaleWidth = 1.0F;
    protected float scaleHeight = 1.0F;
    protected Entity currentEntity;
    protected ItemStack currentStack;
    protected EquipmentSlot currentSlot;
    protected HumanoidModel<?> baseModel;

    public GeoArmorRenderer(GeoModel<T> model) {
        super(new ModelPart(Map.of()));
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public GeoArmorRenderer<T> withScale(float scale) {
        this.scaleWidth = scale;
        this.scaleHeight = scale;
        return this;
    }

    public GeoArmorRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    public List<GeoRenderLayer<T>> getRenderLayers() {
        return renderLayers;
    }

    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        this.currentEntity = entity;
        this.currentStack = stack;
        this.currentSlot = slot;
        this.baseModel = baseModel;
    }

    public GeoBone getHeadBone() {
        return model.getBone("armorHead").orElse(null);
    }

    public GeoBone getBodyBone() {
        return model.getBone("armorBody").orElse(null);
    }

    public GeoBone getRightArmBone() {
        return model.getBone("armorRightArm").orElse(null);
    }

    public GeoBone getLeftArmBone() {
        return model.getBone("armorLeftArm").orElse(null);
    }

    public GeoBone getRightLegBone() {
        return model.getBone("armorRightLeg").orElse(null);
    }

    public GeoBone getLeftLegBone() {
        return model.getBone("armorLeftLeg").orElse(null);
    }

    public GeoBone getRightBootBone() {
        return model.getBone("armorRightBoot").orElse(null);
    }

    public GeoBone getLeftBootBone() {
        return model.getBone("armorLeftBoot").orElse(null);
    }

    /**
     * This stub's GeoModel never holds a loaded model, so every bone getter gives null and these
     * calls hide or show nothing, whereas in GeckoLib they act on the armor model's bones.
     */
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        setAllBonesVisible(false);
        switch (currentSlot) {
            case HEAD -> setBoneVisible(getHeadBone(), true);
            case CHEST -> {
                setBoneVisible(getBodyBone(), true);
                setBoneVisible(getRightArmBone(), true);
                setBoneVisible(getLeftArmBone(), true);
            }
            case LEGS -> {
                setBoneVisible(getRightLegBone(), true);
                setBoneVisible(getLeftLegBone(), true);
            }
            case FEET -> {
                setBoneVisible(getRightBootBone(), true);
                setBoneVisible(getLeftBootBone(), true);
            }
            default -> {
            }
        }
    }

    protected void setAllBonesVisible(boolean visible) {
        setBoneVisible(getHeadBone(), visible);
        setBoneVisible(getBodyBone(), visible);
        setBoneVisible(getRightArmBone(), visible);
        setBoneVisible(getLeftArmBone(), visible);
        setBoneVisible(getRightLegBone(), visible);
        setBoneVisible(getLeftLegBone(), visible);
        setBoneVisible(getRightBootBone(), visible);
        setBoneVisible(getLeftBootBone(), visible);
    }

    protected void setBoneVisible(GeoBone bone, boolean visible) {
        if (bone != null) {
            bone.setHidden(!visible);
        }
    }
}
