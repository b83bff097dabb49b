/*
 * Defines an epic-rarity spellbook item that grants mana and spell bonuses through the Curios
 * spellbook slot and is drawn with a GeckoLib animated model. initializeClient supplies
 * TomeOfRelicsRenderer as the custom renderer. GeckoLib animates that model through the controller
 * added in registerControllers, keeping state in the cache owned by this item.
 */
package com.example.chaotic_world_content.relicron;

import com.example.chaotic_world_content.client.relicron.TomeOfRelicsRenderer;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.compat.Curios;
import io.redspace.ironsspellbooks.item.SpellBook;
import io.redspace.ironsspellbooks.item.weapons.AttributeContainer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class TomeOfRelicsItem extends SpellBook implements GeoItem {
    /**
     * The cache is created once with this item, and getAnimatableInstanceCache hands back this
     * same instance on every call.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public TomeOfRelicsItem() {
        super(12, (new Item.Properties()).m_41487_(1).m_41497_(Rarity.EPIC).m_41486_());
        // ADDITION adds a flat 300 to max mana. Each MULTIPLY_BASE entry adds its amount times the
        // base value, so a base relicron spell power of 1.0 gains 0.2, while fire spell power and
        // cooldown reduction gain 0.1 times their bases.
        this.withAttributes(Curios.SPELLBOOK_SLOT, new AttributeContainer[]{new AttributeContainer(AttributeRegistry.MAX_MANA, (double) 300.0F, AttributeModifier.Operation.ADDITION), new AttributeContainer(RelicronMagicRegistry.RELICRON_SPELL_POWER, 0.2, AttributeModifier.Operation.MULTIPLY_BASE), new AttributeContainer(AttributeRegistry.FIRE_SPELL_POWER, 0.1, AttributeModifier.Operation.MULTIPLY_BASE), new AttributeContainer(AttributeRegistry.COOLDOWN_REDUCTION, 0.1, AttributeModifier.Operation.MULTIPLY_BASE)});
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // One renderer is built per extensions object and returned by every getCustomRenderer
            // call, not rebuilt each time.
            private final BlockEntityWithoutLevelRenderer renderer = new TomeOfRelicsRenderer();

            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return this.renderer;
            }
        });
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 switches to the idle animation with no blending. The handler
        // sets the same looping animation and returns CONTINUE each time it is polled, so idle
        // never stops.
        controllers.add(new AnimationController[]{new AnimationController(this, 0, state -> {
            state.setAnimation(RawAnimation.begin().thenLoop("animation.tome_of_relics.idle"));
            return PlayState.CONTINUE;
        })});
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
