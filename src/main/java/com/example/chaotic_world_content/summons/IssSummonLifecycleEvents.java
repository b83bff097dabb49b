/*
 * Forwards Forge death and level-leave events to the spellbook library's summon cleanup while the
 * summon config switch is on. Entities implementing this mod's summon interface use their own
 * helpers. Any other entity with a registered owner is dropped from the summon manager only when
 * it is removed for good.
 */
package com.example.chaotic_world_content.summons;

import com.example.chaotic_world_content.config.LightweightConfig;

import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chaotic_spells")
public final class IssSummonLifecycleEvents {
    private IssSummonLifecycleEvents() {
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!LightweightConfig.issSummonLogicEnabled()) {
            return;
        }
        if (event.getEntity() instanceof BielggMagicSummon summon) {
            summon.onDeathHelper();
        }
    }

    @SubscribeEvent
    public static void onLeaveLevel(EntityLeaveLevelEvent event) {
        if (!LightweightConfig.issSummonLogicEnabled()) {
            return;
        }
        Entity entity = event.getEntity();
        if (entity instanceof BielggMagicSummon summon) {
            summon.onRemovedHelper(event.getEntity());
        } else if (SummonManager.getOwner(entity) != null && entity.m_146911_() != null && entity.m_146911_().m_146965_()) {
            SummonManager.removeSummon(entity);
            SummonManager.stopTrackingExpiration(entity);
        }
    }
}
