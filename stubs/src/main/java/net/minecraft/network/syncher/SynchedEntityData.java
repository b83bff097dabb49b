// Stand-in for Minecraft's SynchedEntityData (not the real class): only the members this mod calls.
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
