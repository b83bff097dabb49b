package com.example.chaotic_world_content.spells.client.renderer;

import com.example.chaotic_world_content.spells.entity.MirrorCloneEntity;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws a clone as a player wearing its owner's skin (the default skin while the owner is unknown),
 * with armour and held items. The armour layer renders one slot per pass, which
 * RoaringKnightArmorRenderer relies on for clones.
 */
public class MirrorCloneRenderer extends HumanoidMobRenderer<MirrorCloneEntity, PlayerModel<MirrorCloneEntity>> {
    public MirrorCloneRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5F);
        this.m_115326_(new HumanoidArmorLayer<>(this,
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)),
                new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_)),
                context.m_266367_()));
    }

    @Override
    public ResourceLocation m_5478_(MirrorCloneEntity entity) {
        UUID owner = entity.getOwnerUUID();
        if (owner == null) return DefaultPlayerSkin.m_118626_();
        // The owner's skin is known only while the owner is in the client's player list.
        PlayerInfo info = Minecraft.m_91087_().m_91403_() == null ? null : Minecraft.m_91087_().m_91403_().m_104949_(owner);
        return info != null ? info.m_105337_() : DefaultPlayerSkin.m_118627_(owner);
    }
}
