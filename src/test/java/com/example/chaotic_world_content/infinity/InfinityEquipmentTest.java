package com.example.chaotic_world_content.infinity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.chaotic_world_content.TestHost;
import com.google.common.collect.Multimap;
import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Avaritia's infinity armor gets the school's bonuses and tooltip lines. */
class InfinityEquipmentTest {
    private final Host host = TestHost.server();

    @Test
    void infinityArmorGivesItsBonusesOnlyInItsOwnSlot() {
        ItemStack helmet = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("avaritia", "infinity_helmet")));
        Multimap<Attribute, AttributeModifier> worn = helmet.m_41638_(EquipmentSlot.HEAD);
        assertEquals(1250.0D, worn.get(AttributeRegistry.MAX_MANA.get()).iterator().next().m_22218_());
        assertEquals(1.25D, worn.get(InfinityMagicRegistry.INFINITY_SPELL_POWER.get()).iterator().next().m_22218_());
        assertTrue(helmet.m_41638_(EquipmentSlot.MAINHAND).isEmpty());
        host.command("/give avaritia:infinity_helmet");
        List<String> tooltip = TestHost.printed(host, "/tooltip", "tooltip");
        assertEquals(List.of("item.avaritia.infinity_helmet", "tooltip.chaotic_spells.infinity_armor.power",
                "tooltip.chaotic_spells.infinity_armor.mana", "tooltip.chaotic_spells.infinity_armor.general"), tooltip);
    }
}
