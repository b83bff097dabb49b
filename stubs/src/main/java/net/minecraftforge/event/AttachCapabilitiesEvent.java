// Stand-in for Forge's AttachCapabilitiesEvent (not the real class): only the members this mod calls.
package net.minecraftforge.event;

public class AttachCapabilitiesEvent<T> {
}
