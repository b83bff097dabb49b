// Stand-in for Forge's NamedGuiOverlay (not the real class): a HUD overlay known by id.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {
}
