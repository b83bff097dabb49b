package com.example.chaotic_world_content.client;

import com.example.chaotic_world_content.entity.PuppetCloneEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Draws a puppet clone as its owner: the player model with the owner's skin, or the default skin
 * when the owner is not a loaded player.
 */
public final class PuppetCloneRenderer extends LivingEntityRenderer<PuppetCloneEntity, PlayerModel<PuppetCloneEntity>> {
    private static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    public PuppetCloneRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(PuppetCloneEntity clone) {
        Player owner = clone.getOwnerId().map(clone.m_9236_()::m_46003_).orElse(null);
        return owner instanceof AbstractClientPlayer player ? player.m_108560_() : DEFAULT_SKIN;
    }
}
