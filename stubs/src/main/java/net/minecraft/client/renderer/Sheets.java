// Stand-in for Minecraft's Sheets (not the real class): only the members this mod calls.
package net.minecraft.client.renderer;

public class Sheets {
}
