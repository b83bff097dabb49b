// Stand-in for ISS's MagicPercentAttribute (not the real class): an attribute shown as a percentage, kept within its range.
package io.redspace.ironsspellbooks.api.attribute;

import net.minecraft.world.entity.ai.attributes.Attribute;

public class MagicPercentAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public MagicPercentAttribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        super(descriptionId, defaultValue);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public double sanitize(double value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }
}
