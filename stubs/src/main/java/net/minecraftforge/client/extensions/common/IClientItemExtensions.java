// Stand-in for Forge's IClientItemExtensions (not the real class): only the members this mod calls.
package net.minecraftforge.client.extensions.common;

public class IClientItemExtensions {
}
