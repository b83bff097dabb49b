// Stand-in for TravelOptics' AbstractSchoolEchoCurio (not the real class): only the members this mod calls.
package com.gametechbc.traveloptics.api.item;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public abstract class AbstractSchoolEchoCurio extends Item implements ICurioItem {
    public AbstractSchoolEchoCurio(Item.Properties properties) {
        super(properties);
    }

    protected abstract RegistryObject<SchoolType> getSchool();

    protected abstract Component getAssignedHoverText();

    protected abstract Component getUnassignedHoverText();

    protected abstract SoundEvent getAssignSound();
}
