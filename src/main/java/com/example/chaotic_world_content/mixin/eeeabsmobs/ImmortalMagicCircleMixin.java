/*
 * Changes two calls inside the Immortal Magic Circle's tick (m_8119_), both driven by flags in the
 * circle's persistent data. The entity search is narrowed to the caster's matrix recipients. The
 * effect grant is replaced by one whose amplifier comes from the stored spell level. Circles
 * without the BielGGImmortalMatrix flag get the original behaviour in both places.
 */
package com.example.chaotic_world_content.mixin.eeeabsmobs;

import com.eeeab.eeeabsmobs.sever.entity.util.ModEntityUtils;
import com.example.chaotic_world_content.relicron.RelicronRuntime;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * For circles marked as an Immortal Matrix, limits the affected entities to the
 * caster's matrix recipients and sets the effect amplifier from the spell level.
 */
@Mixin(targets = "com.eeeab.eeeabsmobs.sever.entity.effect.EntityImmortalMagicCircle", remap = false)
public abstract class ImmortalMagicCircleMixin {
    @Redirect(
            method = "m_8119_",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;m_6443_(Ljava/lang/Class;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;)Ljava/util/List;"),
            remap = false)
    private <T extends Entity> List<T> bielgg$filterMatrixRecipients(
            Level level, Class<T> entityClass, AABB area, Predicate<? super T> predicate) {
        // The original search still runs first with its own predicate, so a recipient must pass
        // the circle's own filter too. Narrowing needs both the matrix flag and a stored owner
        // UUID; if either is absent, the list is returned as found.
        List<T> entities = level.m_6443_(entityClass, area, predicate);
        CompoundTag data = ((Entity) (Object) this).getPersistentData();
        if (!data.m_128471_("BielGGImmortalMatrix") || !data.m_128403_("BielGGRelicronOwner"))
            return entities;

        UUID casterId = data.m_128342_("BielGGRelicronOwner");
        return entities.stream()
                .filter(entity -> RelicronRuntime.isMatrixRecipient(entity, casterId))
                .toList();
    }

    @Redirect(
            method = "m_8119_",
            at = @At(value = "INVOKE",
                    target = "Lcom/eeeab/eeeabsmobs/sever/entity/util/ModEntityUtils;addEffectStackingAmplifier(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/effect/MobEffect;IIZZZZ)V"),
            remap = false)
    private void bielgg$scaleMatrixEffect(
            Entity source,
            LivingEntity target,
            MobEffect effect,
            int duration,
            int amplifier,
            boolean ambient,
            boolean visible,
            boolean showIcon,
            boolean force) {
        CompoundTag data = ((Entity) (Object) this).getPersistentData();
        if (data.m_128471_("BielGGImmortalMatrix")) {
            // A missing or zero level is raised to 1, so level 3 gives amplifier 2 (effect level
            // III). In this branch the incoming source, amplifier and flags are unused, and the
            // effect is added directly rather than through addEffectStackingAmplifier.
            int spellLevel = Math.max(1, data.m_128451_("BielGGImmortalMatrixLevel"));
            target.m_7292_(new MobEffectInstance(effect, duration, spellLevel - 1, false, true, true));
            return;
        }

        // Non-matrix circles forward every original argument unchanged.
        ModEntityUtils.addEffectStackingAmplifier(source, target, effect, duration, amplifier, ambient, visible,
                showIcon, force);
    }
}
