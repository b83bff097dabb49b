// Stand-in for Minecraft's EntityDataSerializers (not the real class): only the members this mod calls.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
}
