// Stand-in for Minecraft's PlayerAdvancements (not the real class): only the members this mod calls.
package net.minecraft.server;

public class PlayerAdvancements {
}
