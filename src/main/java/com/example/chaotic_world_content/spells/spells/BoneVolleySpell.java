/*
 * Declares the bone_volley spell: an AbstractSansSpell of Kind.VOLLEY, set up by fixed constructor
 * arguments.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

@AutoSpellConfig
public final class BoneVolleySpell extends AbstractSansSpell {
    public BoneVolleySpell() {
        super("bone_volley", Kind.VOLLEY, 40, 0, 0, 1, 4.0D);
    }
}
