// Stand-in for Minecraft's IntTag (not the real class): makes an int tag (held as the host's one-value tag), for writing templates.
package net.minecraft.nbt;

public final class IntTag {
    private IntTag() {
    }

    public static Tag m_128679_(int value) {
        return new ValueTag(3, value);
    }
}
