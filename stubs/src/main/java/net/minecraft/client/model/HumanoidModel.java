// Stand-in for Minecraft's HumanoidModel (not the real class): only the members this mod calls.
package net.minecraft.client.model;

public class HumanoidModel<T> {
}
