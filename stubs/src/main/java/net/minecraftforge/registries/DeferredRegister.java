// Stand-in for Forge's DeferredRegister (not the real class): only the members this mod calls.
package net.minecraftforge.registries;

public class DeferredRegister<T> {
}
