// Stand-in for Minecraft's DamageSource (not the real class): only the members this mod calls.
package net.minecraft.world.damagesource;

public class DamageSource {
}
