// Stand-in for Minecraft's EntityModel (not the real class): only the members this mod calls.
package net.minecraft.client.model;

public class EntityModel<T> {
}
