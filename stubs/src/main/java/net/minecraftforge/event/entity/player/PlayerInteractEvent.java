// Stand-in for Forge's PlayerInteractEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event.entity.player;

public class PlayerInteractEvent {
    public static class EntityInteract {
    }
    public static class LeftClickBlock {
    }
    public static class LeftClickEmpty {
    }
    public static class RightClickBlock {
    }
}
