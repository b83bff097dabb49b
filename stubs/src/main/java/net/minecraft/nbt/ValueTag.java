// Part of the stand-in host (not a real Minecraft class): one tag holding a single value (number, string or array) with its NBT type id.
package net.minecraft.nbt;

import java.util.Arrays;

final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(int id, Object value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public ValueTag m_6426_() {
        if (value instanceof int[] a) return new ValueTag(id, a.clone());
        if (value instanceof long[] a) return new ValueTag(id, a.clone());
        if (value instanceof byte[] a) return new ValueTag(id, a.clone());
        return this;
    }

    Number number() {
        return value instanceof Number n ? n : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id && Arrays.deepEquals(new Object[]{value}, new Object[]{t.value});
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[]{value}) * 31 + id;
    }

    @Override
    public String toString() {
        if (value instanceof int[] a) return Arrays.toString(a);
        if (value instanceof long[] a) return Arrays.toString(a);
        if (value instanceof byte[] a) return Arrays.toString(a);
        // A byte 1 prints as 1 here, without the b suffix that Minecraft's text form adds.
        return value instanceof String s ? "\"" + s + "\"" : String.valueOf(value);
    }
}
