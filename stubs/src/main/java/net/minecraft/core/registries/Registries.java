// Stand-in for Minecraft's Registries (not the real class): only the members this mod calls.
package net.minecraft.core.registries;

public class Registries {
}
