// Stand-in for Wither Storm Mod's PulseSpell (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.common.entity.ai.symbiont;

import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SymbiontSpell;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

public class PulseSpell extends SymbiontSpell {
    public PulseSpell(WitheredSymbiontEntity entity) {
        super(entity);
    }

    @Override
    public void cast() {
    }
}
