/*
 * Stops Wither Storm pulse spells cast by a TaintedSummonedEntities.SummonedWitheredSymbiont from
 * filling a block cluster or spawning the cluster entity. Casts by any other caster reach the
 * original calls unchanged. Both redirects inside cast identify the caster through the
 * SymbiontSpellAccessor view of this spell.
 */
package com.example.chaotic_world_content.mixin.witherstormmod;

import com.example.chaotic_world_content.tainted.TaintedSummonedEntities;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import nonamecrackers2.witherstormmod.common.entity.BlockClusterEntity;
import nonamecrackers2.witherstormmod.common.entity.ai.symbiont.PulseSpell;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = PulseSpell.class, remap = false)
public abstract class SummonedSymbiontPulseMixin {

    /**
     * For a summoned symbiont caster the populateWithRadius call is dropped, so the cluster takes
     * no blocks from the world.
     */
    @Redirect(method = "cast", at = @At(value = "INVOKE", target = "Lnonamecrackers2/witherstormmod/common/entity/BlockClusterEntity;populateWithRadius(Lnet/minecraft/core/BlockPos;FLjava/util/function/Predicate;)V"))
    private void bielgg$preventSummonBlockExtraction(BlockClusterEntity cluster, BlockPos center, float radius,
            Predicate<BlockState> predicate) {
        if (!(bielgg$caster() instanceof TaintedSummonedEntities.SummonedWitheredSymbiont)) {
            cluster.populateWithRadius(center, radius, predicate);
        }
    }

    /**
     * Returning true lets cast carry on as though the empty cluster had been added, while m_7967_
     * is never called for it. Any other entity passed here, or any cast by another caster, still
     * goes through m_7967_.
     */
    @Redirect(method = "cast", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;m_7967_(Lnet/minecraft/world/entity/Entity;)Z"))
    private boolean bielgg$preventEmptySummonBlockCluster(Level level, Entity spawned) {
        if (bielgg$caster() instanceof TaintedSummonedEntities.SummonedWitheredSymbiont
                && (Object) spawned instanceof BlockClusterEntity) {
            return true;
        }
        return level.m_7967_(spawned);
    }

    /**
     * The cast succeeds only if this object's class carries the SymbiontSpellAccessor mixin.
     */
    private LivingEntity bielgg$caster() {
        return ((SymbiontSpellAccessor) this).bielgg$getEntity();
    }
}
