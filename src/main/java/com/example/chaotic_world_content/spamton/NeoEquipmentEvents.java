/*
 * Holds a static LivingHurtEvent handler that cuts dark damage to a quarter for entities wearing
 * the Neo body in either the chest slot or a curio slot; the private constructor keeps the class
 * uninstantiated.
 */
package com.example.chaotic_world_content.spamton;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class NeoEquipmentEvents {
    /**
     * The key names the "dark" entry under the "roaring" namespace in the damage type registry.
     */
    private static final ResourceKey<DamageType> ROARING_DARK =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("roaring", "dark"));

    private NeoEquipmentEvents() {}

    @SubscribeEvent
    public static void reduceRoaringDarkDamage(LivingHurtEvent event) {
        // Returns early unless the Neo body is worn, so unequipped entities take full damage.
        if (!NeoBodyItem.isEquipped(event.getEntity())) return;
        String id = event.getSource().m_19385_();
        // Match either the registered damage type key or the legacy message id
        boolean dark = event.getSource().m_269150_().m_203543_().map(ROARING_DARK::equals).orElse(false)
                || "dark".equals(id) || "roaring.dark".equals(id);
        // The amount is scaled in place, so 12 incoming damage becomes 3; damage of any other type
        // is left unchanged.
        if (dark) event.setAmount(event.getAmount() * 0.25F);
    }
}
