/*
 * Applies an empty mixin to four summon entity classes, marked pseudo so the targets may be
 * absent, with no remapping; it adds no fields, methods or injections.
 */
package com.example.chaotic_world_content.mixin.ias_spellbooks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;

@Pseudo
@Mixin(
        targets = {
                "com.gametechbc.iasspellbooks.entity.summons.SummonedChagrinSentry",
                "com.gametechbc.iasspellbooks.entity.summons.SummonedMobSpirit",
                "com.gametechbc.iasspellbooks.entity.summons.SummonedRagno",
                "com.gametechbc.iasspellbooks.entity.summons.SummonedSpiritHand"
        },
        remap = false
)
public abstract class SummonOwnerGoalsCompatMixin {
}
