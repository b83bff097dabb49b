/*
 * Spawn egg for the Kaizo Knight entity type, with white and light-blue egg colors, whose tooltip
 * adds a credit line. The creator's name is styled as an aqua, underlined link that opens a
 * profile page when clicked and shows hover text, and a gray description follows it.
 */
package com.example.chaotic_world_content.roaring.kaizo;

import com.example.chaotic_world_content.roaring.RoaringEntityRegistry;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeSpawnEggItem;

public final class KaizoKnightSpawnEggItem extends ForgeSpawnEggItem {
    /**
     * Target of the click event in the tooltip link style.
     */
    private static final String CREATOR_URL = "https://creator-profile.example/members/modelartist";

    public KaizoKnightSpawnEggItem(Item.Properties properties) {
        super(RoaringEntityRegistry.KAIZO_KNIGHT, 0xFFFFFF, 0xA2B4F5, properties);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // The underline and the click and hover actions come from this style. The gray text added
        // after it is a sibling component, which inherits the parent style except for the color it
        // sets itself.
        Style link = Style.f_131099_
            .m_131140_(ChatFormatting.AQUA)
            .m_131162_(true)
            .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_URL, CREATOR_URL))
            .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("Open ModelArtist's CurseForge profile")));
        tooltip.add(Component.m_237113_("ModelArtist").m_6270_(link)
            .m_7220_(Component.m_237113_(" - Creator of the Roaring boss model, attack animations, textures, and projectiles.")
                .m_130940_(ChatFormatting.GRAY)));
    }
}
