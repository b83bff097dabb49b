// Stand-in for Minecraft's Options (not the real class): only the members this mod calls.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
    public final KeyMapping f_92089_ = new KeyMapping("key.jump");
    public final KeyMapping f_92095_ = new KeyMapping("key.use");
    public final KeyMapping f_92090_ = new KeyMapping("key.sneak");
}
