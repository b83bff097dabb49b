// Stand-in for ISS's SchoolType (not the real class): a spell school; implements the mod's SchoolTypeAccessor as Mixin would.
package io.redspace.ironsspellbooks.api.spells;

import com.example.chaotic_world_content.mixin.irons_spellbooks.SchoolTypeAccessor;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public class SchoolType implements SchoolTypeAccessor {
    final ResourceLocation id;
    final TagKey<Item> focus;
    final Component displayName;
    final Supplier<Attribute> powerAttribute;
    final Supplier<Attribute> resistanceAttribute;
    final Supplier<SoundEvent> defaultCastSound;
    final ResourceKey<DamageType> damageType;

    public SchoolType(ResourceLocation id, TagKey<Item> focus, Component displayName, Supplier<Attribute> powerAttribute,
            Supplier<Attribute> resistanceAttribute, Supplier<SoundEvent> defaultCastSound, ResourceKey<DamageType> damageType) {
        this.id = id;
        this.focus = focus;
        this.displayName = displayName;
        this.powerAttribute = powerAttribute;
        this.resistanceAttribute = resistanceAttribute;
        this.defaultCastSound = defaultCastSound;
        this.damageType = damageType;
    }

    public ResourceLocation getId() {
        return id;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public SoundEvent getCastSound() {
        return defaultCastSound.get();
    }

    public ResourceKey<DamageType> getDamageType() {
        return damageType;
    }

    public Supplier<Attribute> getPowerAttribute() {
        return powerAttribute;
    }

    @Override
    public Supplier<Attribute> bielggSpells$getPowerAttribute() {
        return powerAttribute;
    }

    @Override
    public Supplier<Attribute> bielggSpells$getResistanceAttribute() {
        return resistanceAttribute;
    }
}
