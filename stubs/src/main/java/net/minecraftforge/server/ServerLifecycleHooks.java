// Stand-in for Forge's ServerLifecycleHooks (not the real class): only the members this mod calls.
package net.minecraftforge.server;

public class ServerLifecycleHooks {
}
