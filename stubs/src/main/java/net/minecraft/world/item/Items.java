// Stand-in for Minecraft's Items (not the real class): only the members this mod calls.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_151055_ = new Item(new Item.Properties());
    public static final Item f_41980_ = new Item(new Item.Properties());
    public static final Item f_41981_ = new Item(new Item.Properties());
    public static final Item f_42201_ = new Item(new Item.Properties());
    public static final Item f_42690_ = new Item(new Item.Properties());

    private Items() {
    }
}
