// Stand-in for Forge's IConditionSerializer (not the real class): only the members this mod calls.
package net.minecraftforge.common.crafting.conditions;

public interface IConditionSerializer<T> {
}
