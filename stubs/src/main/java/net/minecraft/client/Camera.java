// Stand-in for Minecraft's Camera (not the real class): only the members this mod calls.
package net.minecraft.client;

public class Camera {
}
