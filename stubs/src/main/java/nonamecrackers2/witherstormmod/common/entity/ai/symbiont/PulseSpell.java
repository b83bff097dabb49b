// Stand-in for Wither Storm mod's PulseSpell (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.entity.ai.symbiont;

public class PulseSpell {
}
