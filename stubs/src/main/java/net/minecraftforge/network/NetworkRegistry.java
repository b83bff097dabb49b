// Stand-in for Forge's NetworkRegistry (not the real class): only the members this mod calls.
package net.minecraftforge.network;

public class NetworkRegistry {
}
