// Stand-in for Minecraft's Tag (not the real class): only the members this mod calls.
package net.minecraft.nbt;

public interface Tag {
    byte getId();

    Tag m_6426_();
}
