// Stand-in for Forge's NetworkHooks (not the real class): only the members this mod calls.
package net.minecraftforge.network;

public class NetworkHooks {
}
