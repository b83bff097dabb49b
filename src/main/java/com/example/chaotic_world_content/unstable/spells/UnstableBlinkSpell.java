/*
 * Traces a block-only ray from the caster's eyes along the look for getDistance blocks, turns the
 * result into a standing spot, and teleports the caster there on the server. The first sound plays
 * at the old feet position and the second, pitched 1.2, at the destination. Fall distance is
 * cleared between the move and the second sound.
 */
package com.example.chaotic_world_content.unstable.spells;

import com.example.chaotic_world_content.brokenscript.BrokenScriptRegistry;

import io.redspace.ironsspellbooks.api.config.DefaultConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.AutoSpellConfig;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Instant teleport along the caster's look, stopped short of the first block in the way, with the
 * glitch teleport sound at both ends.
 */
@AutoSpellConfig
public class UnstableBlinkSpell extends AbstractSpell {
    private final ResourceLocation spellId = new ResourceLocation("chaotic_spells", "unstable_blink");

    public UnstableBlinkSpell() {
        this.manaCostPerLevel = 5;
        this.baseSpellPower = 0;
        this.spellPowerPerLevel = 0;
        this.castTime = 0;
        this.baseManaCost = 30;
    }

    public List<MutableComponent> getUniqueInfo(int spellLevel, LivingEntity caster) {
        return List.of(Component.m_237110_("ui.irons_spellbooks.distance", new Object[]{(int) getDistance(spellLevel)}));
    }

    // 12 blocks at level 1, 4 more per level.
    private double getDistance(int spellLevel) {
        // The tooltip's (int) cast loses nothing, because 8 + 4 × level is a whole number for
        // whole levels.
        return 8.0D + 4.0D * spellLevel;
    }

    public CastType getCastType() { return CastType.INSTANT; }
    public DefaultConfig getDefaultConfig() { return UnstableSpellHelper.config(SpellRarity.UNCOMMON, 5, 6.0D); }
    @Override public ResourceLocation getSpellResource() { return this.spellId; }

    @Override
    public void onCast(Level level, int spellLevel, LivingEntity entity, CastSource castSource, MagicData playerMagicData) {
        if (level instanceof ServerLevel serverLevel) {
            Vec3 start = entity.m_146892_();
            Vec3 end = start.m_82549_(entity.m_20154_().m_82490_(getDistance(spellLevel)));
            // Only collision shapes stop the ray and fluids are ignored, so water does not shorten
            // the blink. When nothing is hit, the result type is not BLOCK and the full end point
            // is used below.
            BlockHitResult hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
            // Half a block back from a wall, then down to the feet; a floor that is hit takes the feet directly.
            Vec3 eyes = hit.m_6662_() == HitResult.Type.BLOCK
                    ? hit.m_82450_().m_82546_(entity.m_20154_().m_82490_(0.5D))
                    : end;
            // Example: at level 1, looking straight into a wall 6 blocks ahead, the hit is 6
            // blocks out. The eye point lands 5.5 blocks out, and the feet go m_20192_ below that.
            Vec3 destination = hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82434_() == Direction.UP
                    ? hit.m_82450_()
                    : eyes.m_82492_(0.0D, entity.m_20192_(), 0.0D);
            serverLevel.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    BrokenScriptRegistry.GLITCH_TELEPORT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            // The first sound read the position before this move, so it has to stay above this
            // line to play at the starting point.
            entity.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
            // Clears the fall distance so a blink out of a fall does not keep the fall built up
            // before it.
            entity.f_19789_ = 0.0F;
            serverLevel.m_6263_(null, destination.f_82479_, destination.f_82480_, destination.f_82481_,
                    BrokenScriptRegistry.GLITCH_TELEPORT.get(), SoundSource.PLAYERS, 1.0F, 1.2F);
        }
        super.onCast(level, spellLevel, entity, castSource, playerMagicData);
    }
}
