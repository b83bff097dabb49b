/*
 * Declares the bad_time spell: an AbstractSansSpell of Kind.BAD_TIME, set up entirely by fixed
 * constructor arguments.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

@AutoSpellConfig
public final class BadTimeSpell extends AbstractSansSpell {
    public BadTimeSpell() {
        super("bad_time", Kind.BAD_TIME, 300, 0, 40, 1, 60.0D);
    }
}
