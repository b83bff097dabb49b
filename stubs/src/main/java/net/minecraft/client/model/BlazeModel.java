// Stand-in for Minecraft's BlazeModel (not the real class): only the members this mod calls.
package net.minecraft.client.model;

public class BlazeModel<T> {
}
