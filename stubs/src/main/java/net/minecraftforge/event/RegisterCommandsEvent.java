// Stand-in for Forge's RegisterCommandsEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event;

public class RegisterCommandsEvent {
}
