/*
 * Declares the gravity_slam spell: an AbstractSansSpell of Kind.GRAVITY, set up by fixed
 * constructor arguments.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

@AutoSpellConfig
public final class GravitySlamSpell extends AbstractSansSpell {
    public GravitySlamSpell() {
        super("gravity_slam", Kind.GRAVITY, 90, 0, 15, 1, 12.0D);
    }
}
