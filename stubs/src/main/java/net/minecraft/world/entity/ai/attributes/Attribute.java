// Stand-in for Minecraft's Attribute (not the real class): only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

/**
 * Holds a name and a default value; the base sanitize returns any value unchanged.
 */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public Attribute m_22084_(boolean syncable) {
        this.syncable = syncable;
        return this;
    }

    public double defaultValue() {
        return defaultValue;
    }

    public double sanitize(double value) {
        return value;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
