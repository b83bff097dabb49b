// Stand-in for Minecraft's CommandSourceStack (not the real class): only the members this mod calls.
package net.minecraft.commands;

public class CommandSourceStack {
}
