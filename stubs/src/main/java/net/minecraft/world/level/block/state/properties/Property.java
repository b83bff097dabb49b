// Stand-in for Minecraft's Property (not the real class): only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public List<T> getPossibleValues() {
        return values;
    }

    /** The host's view: the property's name, as block state strings and loot conditions write it. */
    public String name() {
        return name;
    }

    /** The host's view: a value's name as block state strings write it (enum constants in lower case). */
    public String nameOf(Comparable<?> value) {
        return value instanceof Enum<?> constant ? constant.name().toLowerCase(Locale.ROOT) : String.valueOf(value);
    }

    @Override
    public String toString() {
        return name;
    }
}
