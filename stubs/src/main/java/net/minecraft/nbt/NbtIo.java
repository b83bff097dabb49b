// Stand-in for Minecraft's NbtIo (not the real class): only the members this mod calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class NbtIo {
    public static CompoundTag m_128939_(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(stream)));
        byte type = in.readByte();
        if (type != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) read(in, type);
    }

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
