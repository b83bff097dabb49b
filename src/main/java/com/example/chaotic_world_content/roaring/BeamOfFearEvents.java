package com.example.chaotic_world_content.roaring;

import net.mcreator.roaring.entity.FountainEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Drops Beam of Fear visuals left over from a save. The visual is a roaring FountainEntity, which
 * is saved with its chunk, while the BeamOfFearEntity that owns and removes it is noSave. A visual
 * loaded from disk therefore has no beam any more and would stand frozen forever.
 */
public final class BeamOfFearEvents {
    private static final String VISUAL_TAG = "BielGGBeamOfFearVisual";

    private BeamOfFearEvents() {
    }

    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_() || !event.loadedFromDisk() || !(event.getEntity() instanceof FountainEntity fountain)) {
            return;
        }
        // Same match as FountainEntityMixin: the stored flag or the texture prefix.
        String texture = fountain.m_20088_().m_135370_(FountainEntity.TEXTURE);
        if (fountain.getPersistentData().m_128471_(VISUAL_TAG) || (texture != null && texture.startsWith(VISUAL_TAG + "|"))) {
            event.setCanceled(true);
        }
    }
}
