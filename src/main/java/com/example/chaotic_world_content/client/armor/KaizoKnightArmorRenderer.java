/*
 * Gives the shared knight armor renderer the Kaizo armor resource path under chaotic_spells and
 * passes true as its second argument.
 */
package com.example.chaotic_world_content.client.armor;

import net.minecraft.resources.ResourceLocation;

public final class KaizoKnightArmorRenderer extends RoaringKnightArmorRenderer {
    public KaizoKnightArmorRenderer() {
        super(new ResourceLocation("chaotic_spells", "armor/kaizo_knight_armor"), true);
    }
}
