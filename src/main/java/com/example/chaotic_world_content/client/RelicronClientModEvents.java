/*
 * Registers client renderers for the summoned Relicron entities using renderer classes from
 * EEEAB's Mobs, so each summon is drawn with that mod's renderer for the matching creature. Each
 * entity type gets its own renderer instance from the constructor reference, and the five immortal
 * variants all use the immortal skeleton renderer class. Registration happens once, when the
 * renderer-registration event fires.
 */
package com.example.chaotic_world_content.client;

import com.eeeab.eeeabsmobs.client.render.entity.RenderAbsImmortalSkeleton;
import com.eeeab.eeeabsmobs.client.render.entity.RenderCorpse;
import com.eeeab.eeeabsmobs.client.render.entity.RenderCorpseVillager;
import com.eeeab.eeeabsmobs.client.render.entity.RenderCorpseWarlock;
import com.eeeab.eeeabsmobs.client.render.entity.RenderRelicEarthshaker;
import com.eeeab.eeeabsmobs.client.render.entity.RenderRelicObserver;
import com.eeeab.eeeabsmobs.client.render.entity.RenderRelicRipper;
import com.example.chaotic_world_content.relicron.RelicronSummonRegistry;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class RelicronClientModEvents {

    private RelicronClientModEvents() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The three corpse summons each map to their own corpse renderer.
        event.registerEntityRenderer(RelicronSummonRegistry.SUMMONED_CORPSE.get(), RenderCorpse::new);
        event.registerEntityRenderer(RelicronSummonRegistry.SUMMONED_CORPSE_VILLAGER.get(), RenderCorpseVillager::new);
        event.registerEntityRenderer(RelicronSummonRegistry.SUMMONED_CORPSE_WARLOCK.get(), RenderCorpseWarlock::new);
        // The same renderer class serves all five immortal summons: skeleton, archer, knight, mage
        // and warrior. Each registration still makes a separate instance for its own type.
        event.registerEntityRenderer(RelicronSummonRegistry.SUMMONED_IMMORTAL_SKELETON.get(),
                RenderAbsImmortalSkeleton::new);
        event.registerEntityRenderer(RelicronSummonRegistry.SUMMONED_IMMORTAL_ARCHER.get(),
                RenderAbsImmortalSkeleton::new);
        event.registerEntityRenderer(RelicronSummonRegistry.SUMMONED_IMMORTAL_KNIGHT.get(),
                RenderAbsImmortalSkeleton::new);
        event.registerEntityRenderer(RelicronSummonRegistry.SUMMONED_IMMORTAL_MAGE.get(),
                RenderAbsImmortalSkeleton::new);
        event.registerEntityRenderer(RelicronSummonRegistry.SUMMONED_IMMORTAL_WARRIOR.get(),
                RenderAbsImmortalSkeleton::new);
        // Each relic summon maps to its own relic renderer: observer, ripper and earthshaker.
        event.registerEntityRenderer(RelicronSummonRegistry.SUMMONED_RELIC_OBSERVER.get(),
                RenderRelicObserver::new);
        event.registerEntityRenderer(RelicronSummonRegistry.SUMMONED_RELIC_RIPPER.get(),
                RenderRelicRipper::new);
        event.registerEntityRenderer(RelicronSummonRegistry.SUMMONED_RELIC_EARTHSHAKER.get(),
                RenderRelicEarthshaker::new);
    }
}
