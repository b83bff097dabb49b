// Stand-in for Forge's RenderLevelStageEvent (not the real class): only the members this mod calls.
package net.minecraftforge.client.event;

public class RenderLevelStageEvent {
    public static class Stage {
    }
}
