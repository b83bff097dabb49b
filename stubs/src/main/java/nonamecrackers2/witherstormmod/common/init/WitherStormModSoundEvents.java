// Stand-in for Wither Storm mod's WitherStormModSoundEvents (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.init;

public class WitherStormModSoundEvents {
}
