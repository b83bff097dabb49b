// Stand-in for Forge's SimpleChannel (not the real class): only the members this mod calls.
package net.minecraftforge.network.simple;

public class SimpleChannel {
}
