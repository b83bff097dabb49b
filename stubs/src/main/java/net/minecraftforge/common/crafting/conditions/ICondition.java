// Stand-in for Forge's ICondition (not the real class): only the members this mod calls.
package net.minecraftforge.common.crafting.conditions;

public interface ICondition {
}
