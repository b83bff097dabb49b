// Stand-in for Minecraft's RecipeManager (not the real class): only the members this mod calls.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

public class RecipeManager {
    /** apply: a reload hands over the recipe json by id; the stand-in builds no recipes from it. */
    protected void m_5787_(Map<ResourceLocation, JsonElement> recipes, ResourceManager resourceManager, ProfilerFiller profiler) {
    }
}
