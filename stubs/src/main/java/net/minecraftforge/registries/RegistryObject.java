// Stand-in for Forge's RegistryObject (not the real class): only the members this mod calls.
package net.minecraftforge.registries;

public class RegistryObject<T> {
}
