// Stand-in for Minecraft's PlayerList (not the real class): only the members this mod calls.
package net.minecraft.server.players;

public class PlayerList {
}
