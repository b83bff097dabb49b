// Stand-in for Minecraft's DamageType (not the real class): only the members this mod calls.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
