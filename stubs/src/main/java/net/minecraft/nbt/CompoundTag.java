// Stand-in for Minecraft's CompoundTag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte getId() {
        return 10;
    }

    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    private void putByte(String key, byte value) {
        tags.put(key, new ValueTag(1, value));
    }

    public void m_128376_(String key, short value) {
        tags.put(key, new ValueTag(2, value));
    }

    /**
     * Numbers and strings are stored here as the host's ValueTag, not as Minecraft's IntTag,
     * StringTag and the like, so a tag fetched with m_128423_ fails instanceof checks against
     * those classes.
     */
    public void m_128405_(String key, int value) {
        tags.put(key, new ValueTag(3, value));
    }

    public void m_128356_(String key, long value) {
        tags.put(key, new ValueTag(4, value));
    }

    public void m_128350_(String key, float value) {
        tags.put(key, new ValueTag(5, value));
    }

    public void m_128347_(String key, double value) {
        tags.put(key, new ValueTag(6, value));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, new ValueTag(8, value));
    }

    public void m_128388_(String key, long[] value) {
        tags.put(key, new ValueTag(12, value));
    }

    public void m_128379_(String key, boolean value) {
        putByte(key, (byte) (value ? 1 : 0));
    }

    public void m_128362_(String key, UUID value) {
        tags.put(key, NbtUtils.m_129226_(value));
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof ValueTag t && t.value instanceof int[] a && a.length == 4;
    }

    public UUID m_128342_(String key) {
        return NbtUtils.m_129233_(tags.get(key));
    }

    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    private byte typeOf(String key) {
        Tag tag = tags.get(key);
        return tag == null ? 0 : tag.getId();
    }

    public boolean m_128425_(String key, int type) {
        byte id = typeOf(key);
        if (id == type) return true;
        return type == 99 && id >= 1 && id <= 6;
    }

    /**
     * A float or double read as a whole number is truncated toward zero here (-1.5 gives -1),
     * whereas Minecraft floors it (-2).
     */
    private Number number(String key) {
        return tags.get(key) instanceof ValueTag t ? t.number() : 0;
    }

    private byte getByte(String key) {
        return number(key).byteValue();
    }

    public short m_128448_(String key) {
        return number(key).shortValue();
    }

    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public long m_128454_(String key) {
        return number(key).longValue();
    }

    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    public boolean m_128471_(String key) {
        return getByte(key) != 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof ValueTag t && t.value instanceof String s ? s : "";
    }

    public long[] m_128467_(String key) {
        return tags.get(key) instanceof ValueTag t && t.value instanceof long[] a ? a : new long[0];
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    /** The host's view: the entries in order, for writing a file. */
    Map<String, Tag> entries() {
        return tags;
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) {
                mine.m_128391_(c);
            } else {
                tags.put(e.getKey(), e.getValue().m_6426_());
            }
        }
        return this;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
