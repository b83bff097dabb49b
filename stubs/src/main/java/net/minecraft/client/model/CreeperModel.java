// Stand-in for Minecraft's CreeperModel (not the real class): only the members this mod calls.
package net.minecraft.client.model;

public class CreeperModel<T> {
}
