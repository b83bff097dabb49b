/*
 * Declares the blue_bone_barrage spell: an AbstractSansSpell of Kind.BLUE, set up by fixed
 * constructor arguments.
 */
package com.example.chaotic_world_content.spells.spells;

import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;

@AutoSpellConfig
public final class BlueBoneBarrageSpell extends AbstractSansSpell {
    public BlueBoneBarrageSpell() {
        super("blue_bone_barrage", Kind.BLUE, 80, 0, 15, 1, 10.0D);
    }
}
