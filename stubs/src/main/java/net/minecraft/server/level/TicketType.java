// Stand-in for Minecraft's TicketType (not the real class): only the members this mod calls.
package net.minecraft.server.level;

public class TicketType {
}
