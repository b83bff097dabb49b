package com.example.chaotic_world_content.equipment;

import net.minecraft.world.item.Item;

/**
 * The wooden thorn material; WoodenThornDrops drops it from oak leaves broken by Rude Buster.
 */
public final class WoodenThornItem extends Item {
    public WoodenThornItem(Properties properties) { super(properties); }
}
