/*
 * Declares the gaster_blaster spell: an AbstractSansSpell of Kind.BLASTER, set up by fixed
 * constructor arguments.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

@AutoSpellConfig
public final class GasterBlasterSpell extends AbstractSansSpell {
    public GasterBlasterSpell() {
        super("gaster_blaster", Kind.BLASTER, 120, 0, 20, 1, 15.0D);
    }
}
