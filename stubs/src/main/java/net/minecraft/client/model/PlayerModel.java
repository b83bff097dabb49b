// Stand-in for Minecraft's PlayerModel (not the real class): only the members this mod calls.
package net.minecraft.client.model;

public class PlayerModel<T> {
}
