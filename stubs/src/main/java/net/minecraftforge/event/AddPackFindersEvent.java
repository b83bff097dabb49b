// Stand-in for Forge's AddPackFindersEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event;

public class AddPackFindersEvent {
}
