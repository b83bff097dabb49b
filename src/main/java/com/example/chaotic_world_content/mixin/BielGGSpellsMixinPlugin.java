/*
 * Decides at mixin load time which mixins are applied, based on the content setting and on which
 * other mods' classes are present. shouldApplyMixin lets patch-only mixins through unconditionally
 * and rejects all others while content is disabled. It handles three mixins by class-existence
 * checks with a fixed target and leaves the rest to CataclysmCompatibilityCatalog. preApply also
 * rewrites one target class before its mixin is merged.
 */
package com.example.chaotic_world_content.mixin;

import com.example.chaotic_world_content.compat.IllageSpellAgeOwnerGetterCompat;
import com.example.chaotic_world_content.compat.cataclysm.CataclysmCompatibilityCatalog;
import com.example.chaotic_world_content.config.ExperienceModeStore;

import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class BielGGSpellsMixinPlugin implements IMixinConfigPlugin {
    @Override
    public void onLoad(String mixinPackage) {
    }

    @Override
    public boolean shouldApplyMixin(String targetClassName, String mixinClassName) {
        // Checked before the content setting, so these mixins stay active even when
        // ExperienceModeStore reports content disabled.
        if (isPatchOnlyMixin(mixinClassName)) {
            return true;
        }
        if (!ExperienceModeStore.contentEnabled()) {
            return false;
        }
        // Each special case applies only when the named class exists and the target is exactly the
        // expected class. For DarknessFountainMotionMixin, the target is the base Entity class,
        // gated on a different class being present.
        if (mixinClassName.endsWith("cyclic.CyclicHeartMixin")) {
            return CataclysmCompatibilityCatalog.classExists("com.lothrazar.cyclic.item.food.HeartItem")
                    && targetClassName.equals("com.lothrazar.cyclic.item.food.HeartItem");
        }
        if (mixinClassName.endsWith("roaring.DarknessFountainMotionMixin")) {
            return CataclysmCompatibilityCatalog.classExists("net.mcreator.roaring.entity.DarknessFountainEntity")
                    && targetClassName.equals("net.minecraft.world.entity.Entity");
        }
        if (mixinClassName.endsWith("inventorypets.HarvestHandlerBreakSpeedMixin")) {
            return CataclysmCompatibilityCatalog.classExists("com.inventorypets.events.HarvestHandler")
                    && targetClassName.equals("com.inventorypets.events.HarvestHandler");
        }
        return CataclysmCompatibilityCatalog.supportsMixin(mixinClassName, targetClassName);
    }

    private static boolean isPatchOnlyMixin(String mixinClassName) {
        // Matching is by suffix, except for the fantasy_ending entry, which matches any mixin
        // inside that package.
        return mixinClassName.endsWith("cataclysm_spellbooks.AerialAssaultSpellMixin")
                || mixinClassName.endsWith("traveloptics.GalenaShatterSpellMixin")
                || mixinClassName.endsWith("somakespells.RendererAltarOfFireCompatMixin")
                || mixinClassName.endsWith("minecraft.PatchOnlyResourceManagerMixin")
                || mixinClassName.endsWith("minecraft.PatchOnlyEventBusMixin")
                || mixinClassName.contains("client.fantasy_ending.");
    }

    @Override
    public String getRefMapperConfig() {
        return null;
    }

    @Override
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {
    }

    @Override
    public List<String> getMixins() {
        return null;
    }

    @Override
    public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
        // The target ClassNode is modified here, before the mixin itself is applied to it.
        if (mixinClassName.endsWith("SummonOwnerGoalsCompatMixin")) {
            IllageSpellAgeOwnerGetterCompat.patch(targetClass);
        }
    }

    @Override
    public void postApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {
    }
}
