/*
 * Declares the bone_corridor spell: an AbstractSansSpell of Kind.CORRIDOR, set up by fixed
 * constructor arguments.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

@AutoSpellConfig
public final class BoneCorridorSpell extends AbstractSansSpell {
    public BoneCorridorSpell() {
        super("bone_corridor", Kind.CORRIDOR, 60, 0, 0, 1, 8.0D);
    }
}
