// Stand-in for Wither Storm Mod's SpellType (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.api.common.ai.symbiont;

public class SpellType {
}
