// Stand-in for Minecraft's NbtIo (not the real class): only the members this mod calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static CompoundTag m_128939_(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)));
        byte type = in.readByte();
        if (type != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) read(in, type);
    }

    /** The host's part: a compound written as a gzip-compressed NBT file with an empty root name, as the game stores templates. */
    public static void m_128947_(CompoundTag tag, OutputStream stream) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(stream)))) {
            out.writeByte(10);
            out.writeUTF("");
            write(out, tag);
        }
    }

    private static void write(DataOutput out, Tag tag) throws IOException {
        Object value = tag instanceof ValueTag v ? v.value : null;
        switch (tag.getId()) {
            case 1 -> out.writeByte(((Number) value).byteValue());
            case 2 -> out.writeShort(((Number) value).shortValue());
            case 3 -> out.writeInt(((Number) value).intValue());
            case 4 -> out.writeLong(((Number) value).longValue());
            case 5 -> out.writeFloat(((Number) value).floatValue());
            case 6 -> out.writeDouble(((Number) value).doubleValue());
            case 7 -> {
                out.writeInt(((byte[]) value).length);
                out.write((byte[]) value);
            }
            case 8 -> out.writeUTF(tag instanceof StringTag s ? s.value : (String) value);
            case 9 -> {
                ListTag list = (ListTag) tag;
                out.writeByte(list.elementType());
                out.writeInt(list.size());
                for (Tag element : list) write(out, element);
            }
            case 10 -> {
                for (Map.Entry<String, Tag> entry : ((CompoundTag) tag).entries().entrySet()) {
                    out.writeByte(entry.getValue().getId());
                    out.writeUTF(entry.getKey());
                    write(out, entry.getValue());
                }
                out.writeByte(0);
            }
            case 11 -> {
                out.writeInt(((int[]) value).length);
                for (int i : (int[]) value) out.writeInt(i);
            }
            case 12 -> {
                out.writeInt(((long[]) value).length);
                for (long l : (long[]) value) out.writeLong(l);
            }
            default -> throw new IOException("Unknown NBT tag type " + tag.getId());
        }
    }

    /**
     * Nesting is read by plain recursion with no depth limit here, whereas Minecraft rejects NBT
     * nested deeper than 512 levels.
     */
    private static Tag read(DataInput in, byte type) throws IOException {
        switch (type) {
            case 1: return new ValueTag(1, in.readByte());
            case 2: return new ValueTag(2, in.readShort());
            case 3: return new ValueTag(3, in.readInt());
            case 4: return new ValueTag(4, in.readLong());
            case 5: return new ValueTag(5, in.readFloat());
            case 6: return new ValueTag(6, in.readDouble());
            case 7: {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                return new ValueTag(7, a);
            }
            case 8: return new ValueTag(8, in.readUTF());
            case 9: {
                byte elementType = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(read(in, elementType));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    tag.m_128365_(key, read(in, t));
                }
                return tag;
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new ValueTag(11, a);
            }
            case 12: {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new ValueTag(12, a);
            }
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
