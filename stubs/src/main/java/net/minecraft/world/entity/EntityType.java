// Stand-in for Minecraft's EntityType (not the real class): only the members this mod calls.
package net.minecraft.world.entity;

public class EntityType<T> {
    public static class Builder<T> {
    }
    public static class EntityFactory<T> {
    }
}
