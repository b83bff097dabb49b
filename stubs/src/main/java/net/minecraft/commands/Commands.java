// Stand-in for Minecraft's Commands (not the real class): only the members this mod calls.
package net.minecraft.commands;

public class Commands {
}
