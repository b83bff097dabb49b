// Stand-in for Forge's ModConfig (not the real class): only the members this mod calls.
package net.minecraftforge.fml.config;

public class ModConfig {
    public static class Type {
    }
}
