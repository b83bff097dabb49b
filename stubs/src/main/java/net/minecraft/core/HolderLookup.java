// Stand-in for Minecraft's HolderLookup (not the real class): only the members this mod calls.
package net.minecraft.core;

import java.util.stream.Stream;

public interface HolderLookup<T> extends HolderGetter<T> {
    Stream<Holder.Reference<T>> m_214062_();
}
