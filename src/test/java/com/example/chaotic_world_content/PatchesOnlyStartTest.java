package com.example.chaotic_world_content;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.config.ExperienceModeStore;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Host;

/** The start with the experience file set to patches only and TravelOptics left out: content stays off, only patch mixins apply. */
class PatchesOnlyStartTest {
    static {
        System.setProperty("standin.mods", "minecraft,forge,chaotic_spells,irons_spellbooks,curios,geckolib,playeranimator,roaring");
    }

    private final Host host = TestHost.start("DEDICATED_SERVER", "patches_only");

    @Test
    void contentIsOffAndOnlyPatchMixinsApply() {
        assertFalse(ExperienceModeStore.contentEnabled());
        assertFalse(ForgeRegistries.ITEMS.containsKey(new ResourceLocation("chaotic_spells", "thorn_ring")));
        assertTrue(host.loader.mixinDecisions.contains(
                "skip  roaring.FountainEntityMixin -> net.mcreator.roaring.entity.FountainEntity"));
        assertTrue(host.loader.mixinDecisions.contains(
                "apply minecraft.PatchOnlyEventBusMixin -> net.minecraftforge.eventbus.EventBus"));
        // A patch mixin applies ahead of any class check, so even with TravelOptics' classes absent.
        assertTrue(host.loader.mixinDecisions.contains(
                "apply traveloptics.GalenaShatterSpellMixin -> com.gametechbc.traveloptics.spells.lightning.GalenaShatterSpell"));
    }
}
