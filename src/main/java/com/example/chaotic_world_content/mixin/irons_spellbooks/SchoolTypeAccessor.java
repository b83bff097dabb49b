package com.example.chaotic_world_content.mixin.irons_spellbooks;

import io.redspace.ironsspellbooks.api.spells.SchoolType;

import java.util.function.Supplier;

import net.minecraft.world.entity.ai.attributes.Attribute;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads a school's power and resistance attribute suppliers, which SchoolMultiplierEvents scales
 * per school.
 */
@Mixin(value = SchoolType.class, remap = false)
public interface SchoolTypeAccessor {
    @Accessor("powerAttribute")
    Supplier<Attribute> bielggSpells$getPowerAttribute();

    @Accessor("resistanceAttribute")
    Supplier<Attribute> bielggSpells$getResistanceAttribute();
}
