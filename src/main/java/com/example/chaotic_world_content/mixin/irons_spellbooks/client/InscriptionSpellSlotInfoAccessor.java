/*
 * Exposes the nested SpellSlotInfo of the inscription table screen through a setter for its
 * relativePosition and a getter for its button, so the pagination mixin can move slots and show or
 * hide them.
 */
package com.example.chaotic_world_content.mixin.irons_spellbooks.client;

import net.minecraft.client.gui.components.Button;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(
        targets = "io.redspace.ironsspellbooks.gui.inscription_table.InscriptionTableScreen$SpellSlotInfo",
        remap = false
)
public interface InscriptionSpellSlotInfoAccessor {
    @Accessor("relativePosition")
    void bielggSpells$setRelativePosition(Vec2 relativePosition);

    @Accessor("button")
    Button bielggSpells$getButton();
}
