// Stand-in for Forge's MissingMappingsEvent (not the real class): only the members this mod calls.
package net.minecraftforge.registries;

public class MissingMappingsEvent {
}
