// Stand-in for GeckoLib's GeoBone (not the real class): a named bone holding its pose, scale and visibility.
package software.bernie.geckolib.cache.object;

import software.bernie.geckolib.core.state.BoneSnapshot;

public class GeoBone {
    private final String name;
    private final BoneSnapshot initialSnapshot;
    private float rotX;
    private float rotY;
    private float rotZ;
    private float posX;
    private float posY;
    private float posZ;
    private float scaleX = 1.0F;
    private float scaleY = 1.0F;
    private float scaleZ = 1.0F;
    private boolean hidden;

    public GeoBone(String name, float posX, float posY, float posZ, float rotX, float rotY, float rotZ) {
        this.name = name;
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
        this.initialSnapshot = new BoneSnapshot(posX, posY, posZ, rotX, rotY, rotZ);
    }

    public String getName() {
        return name;
    }

    public BoneSnapshot getInitialSnapshot() {
        return initialSnapshot;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    /**
     * These setters only store the value, while GeckoLib's setters also mark the rotation,
     * position or scale as changed.
     */
    public void setRotX(float value) {
        rotX = value;
    }

    public void setRotY(float value) {
        rotY = value;
    }

    public void setRotZ(float value) {
        rotZ = value;
    }

    public void updateRotation(float x, float y, float z) {
        rotX = x;
        rotY = y;
        rotZ = z;
    }

    public float getPosY() {
        return posY;
    }

    public float getPosZ() {
        return posZ;
    }

    public void setPosX(float value) {
        posX = value;
    }

    public void setPosY(float value) {
        posY = value;
    }

    public void setPosZ(float value) {
        posZ = value;
    }

    public void setScaleX(float value) {
        scaleX = value;
    }

    public void setScaleY(float value) {
        scaleY = value;
    }

    public void setScaleZ(float value) {
        scaleZ = value;
    }

    /**
     * This stub keeps no child bones, so only this bone is hidden, whereas GeckoLib also hides the
     * bone's children.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
