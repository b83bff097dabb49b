/*
 * Exposes SymbiontSpell's "entity" field as a WitheredSymbiontEntity through a generated getter,
 * which the pulse-spell mixin uses to find a spell's caster.
 */
package com.example.chaotic_world_content.mixin.witherstormmod;

import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SymbiontSpell;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = SymbiontSpell.class, remap = false)
public interface SymbiontSpellAccessor {

    @Accessor("entity")
    WitheredSymbiontEntity bielgg$getEntity();
}
