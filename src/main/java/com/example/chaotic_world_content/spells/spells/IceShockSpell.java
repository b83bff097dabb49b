package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

/**
 * Ice variant of the shock spell; AbstractShockSpell and ShockRuntime do the work.
 */
@AutoSpellConfig
public final class IceShockSpell extends AbstractShockSpell {
    public IceShockSpell() {
        super("ice_shock", SchoolRegistry.ICE_RESOURCE, false);
    }
}
