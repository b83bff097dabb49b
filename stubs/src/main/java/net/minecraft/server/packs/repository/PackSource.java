// Stand-in for Minecraft's PackSource (not the real class): only the members this mod calls.
package net.minecraft.server.packs.repository;

public interface PackSource {
    PackSource f_10528_ = new PackSource() {
        @Override
        public String toString() {
            return "built-in";
        }
    };
    /** The host's: a pack from the world's datapacks folder. */
    PackSource WORLD = new PackSource() {
        @Override
        public String toString() {
            return "world";
        }
    };
}
