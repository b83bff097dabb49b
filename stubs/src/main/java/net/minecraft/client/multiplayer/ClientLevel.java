// Stand-in for Minecraft's ClientLevel (not the real class): only the members this mod calls.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
