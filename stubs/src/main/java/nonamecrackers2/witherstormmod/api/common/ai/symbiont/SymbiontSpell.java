// Stand-in for Wither Storm Mod's SymbiontSpell (not the real class): only the members this mod calls.
package nonamecrackers2.witherstormmod.api.common.ai.symbiont;

import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

public abstract class SymbiontSpell {
    protected final WitheredSymbiontEntity entity;

    public SymbiontSpell(WitheredSymbiontEntity entity) {
        this.entity = entity;
    }

    public void cast() {
    }
}
