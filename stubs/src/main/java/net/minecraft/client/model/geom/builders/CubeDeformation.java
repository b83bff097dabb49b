// Stand-in for Minecraft's CubeDeformation (not the real class): only the members this mod calls.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    private final float grow;

    public CubeDeformation(float grow) {
        this.grow = grow;
    }
}
