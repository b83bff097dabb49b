// Stand-in for Forge's LogicalSide (not the real class): the logical client or server an event runs on.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER
}
