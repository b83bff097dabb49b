// Stand-in for Wither Storm Mod's WitherStormModSymbiontSpellTypes (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.init;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SpellType;

public class WitherStormModSymbiontSpellTypes {
    public static final DeferredRegister<SpellType> SPELL_TYPES = DeferredRegister.create(
            ResourceKey.m_135788_(new ResourceLocation("witherstormmod", "symbiont_spell_type")), "witherstormmod");

    public static final RegistryObject<SpellType> BOMBING = SPELL_TYPES.register("bombing", SpellType::new);
    public static final RegistryObject<SpellType> WITHER_SKULLS = SPELL_TYPES.register("wither_skulls", SpellType::new);
}
