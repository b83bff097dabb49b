// Stand-in for Forge's Mod (not the real class): only the members this mod calls.
package net.minecraftforge.fml.common;

public @interface Mod {
    public @interface EventBusSubscriber {
        public static class Bus {
        }
    }
}
