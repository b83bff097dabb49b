package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

/**
 * Fire variant of the shock spell; AbstractShockSpell and ShockRuntime do the work.
 */
@AutoSpellConfig
public final class FireShockSpell extends AbstractShockSpell {
    public FireShockSpell() {
        super("fire_shock", SchoolRegistry.FIRE_RESOURCE, true);
    }
}
